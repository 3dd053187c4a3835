package psdi.serviceprovider.en;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import psdi.configure.UpdateDB;
import psdi.configure.Util;

class UpgradeStepsTest
{
    /** A database of the stand-in base schema that the update tool is pointed at. */
    static Connection database(String name) throws Exception
    {
        String url = "jdbc:h2:mem:" + name + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
        System.setProperty("mxe.db.url", url);
        Connection con = DriverManager.getConnection(url, "spadmin", "spadmin");
        RunScript.execute(con, new InputStreamReader(Util.class.getResourceAsStream("/psdi/stub/base_schema.sql")));
        return con;
    }

    static List<String> rows(Connection con, String sql) throws Exception
    {
        List<String> rows = new ArrayList<>();
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql))
        {
            while (rs.next())
            {
                StringBuilder row = new StringBuilder();
                for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++)
                {
                    row.append(c > 1 ? " " : "").append(rs.getString(c));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @AfterEach
    void forgetDatabase()
    {
        System.clearProperty("mxe.db.url");
    }

    @Test
    void theUpdateToolRunsAStepThatCopiesTheReportRows() throws Exception
    {
        try (Connection con = database("v600_06"); Statement s = con.createStatement())
        {
            s.execute("insert into applicationauth (groupname, app, optionname, applicationauthid) values"
                + " ('MAXADMIN', 'REPORT', 'READ', applicationauthseq.nextval), ('MAXADMIN', 'REPORT', 'SAVE', applicationauthseq.nextval)");
            s.execute("insert into sigoption (app, optionname, description, sigoptionid) values"
                + " ('REPORT', 'READ', 'Read', sigoptionseq.nextval), ('REPORT', 'SAVE', 'Save', sigoptionseq.nextval)");
            s.execute("insert into maxmenu (menutype, moduleapp, position, subposition, elementtype, keyvalue, maxmenuid) values"
                + " ('APPMENU', 'REPORT', 1, 0, 'OPTION', 'RUNREPORTS', maxmenuseq.nextval)");

            UpdateDB.main(new String[] {"V600_06"});

            assertEquals(List.of("MAXADMIN READ", "MAXADMIN SAVE"),
                rows(con, "select groupname, optionname from applicationauth where app = 'PLUSPSRV' order by optionname"));
            assertEquals(List.of("READ Read", "SAVE Save"),
                rows(con, "select optionname, description from sigoption where app = 'PLUSPSRV' order by optionname"));
            assertEquals(List.of("APPMENU 1 RUNREPORTS"),
                rows(con, "select menutype, position, keyvalue from maxmenu where moduleapp = 'PLUSPSRV'"));
            assertEquals(List.of("2"), rows(con, "select count(*) from sigoption where app = 'REPORT'"));
        }
    }

    @Test
    void anIndustrySolutionStepAddsNotNullColumnsThenLoadsItsContent() throws Exception
    {
        String root = getClass().getResource("/").getFile();
        File content = new File(root.substring(0, root.indexOf("classes")) + "/en/serviceprovider/V600_214_content.xml");
        content.getParentFile().mkdirs();
        try (Connection con = database("v600_214"); Statement s = con.createStatement();
            FileWriter w = new FileWriter(content))
        {
            w.write("<document docid=\"ISContentGenerator\"><DATA tbname=\"ORGANIZATION\" keys=\"ORGID\">"
                + "<KEY value=\"EAGLENA\" action=\"INSERT\"><COLUMN name=\"ORGID\" value=\"EAGLENA\"/></KEY></DATA></document>");
            w.close();
            UpdateDB.main(new String[] {"V600_184"});
            s.execute("insert into site (siteid, orgid) values ('BEDFORD', 'EAGLENA')");
            s.execute("insert into pluspwpgenbill (pluspwpgenbillid, wonum, siteid) values (1, '1001', 'BEDFORD')");

            UpdateDB.main(new String[] {"V600_214"});

            assertEquals(List.of("1001 EAGLENA"), rows(con, "select wonum, orgid from pluspwpgenbill"));
            assertEquals(List.of("NO"), rows(con, "select is_nullable from information_schema.columns"
                + " where table_name = 'PLUSPWPGENBILL' and column_name = 'ORGID'"));
            assertEquals(List.of("UPPER 8"), rows(con, "select maxtype, length from maxattribute"
                + " where objectname = 'PERSON' and attributename = 'PLUSPCOMPANYORGID'"), "sameas ORGANIZATION.ORGID");
            assertEquals(List.of("EAGLENA"), rows(con, "select orgid from organization"), "loaded from the content file");

            Exception e = assertThrows(Exception.class, () -> UpdateDB.main(new String[] {"V600_214"}));
            assertEquals("Cannot add column PERSON.PLUSPCOMPANYORGID because the native column already exists.", e.getMessage().split(" Apparently")[0]);
        }
        finally
        {
            content.delete();
        }
    }
}
