/*
 * Checks an upgrade step's metadata and native schema changes against an in-memory H2 database in
 * Oracle mode, loaded from a base schema and an ITEM table script. RulesStep declares two new ITEM
 * columns, one defined the same as ITEMNUM, an index on COMMODITY and the view ITEMVIEW, and the
 * assertions after construction show that building it applies these changes. One test checks menu
 * subposition lookup, attribute numbering, native columns, the index, view attributes and view
 * rows. The other shows that an existing native column makes the constructor throw before any
 * metadata is written.
 */
package psdi.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.Test;

import psdi.configure.Util;

public class AutoUpgradeTemplateTest
{
    /** A step of this test: new columns (one sameas), an index and a view, as a product step sets them. */
    static class RulesStep extends AutoUpgradeTemplate
    {
        RulesStep(Connection con) throws Exception
        {
            super(con, null, null);
        }

        protected void init()
        {
            scriptFileName = "RulesStep";
            // Each row names a table and a new column; the four-element row also names a source
            // table and column whose type and length the new column copies.
            newPColumns = new String[][] {{"ITEM", "COMMODITY"}, {"ITEM", "ORDERUNIT", "ITEM", "ITEMNUM"}};
            newIndexArray = new String[][][] {{{"ITEM"}, {"1"}, {"COMMODITY"}}};
            changeViews = new String[] {"ITEMVIEW"};
        }
    }

    /**
     * Without DB_CLOSE_DELAY each named database is dropped when its connection closes, so every
     * test works on a fresh copy; autocommit is switched off only after both scripts have run.
     */
    public static Connection database(String name) throws Exception
    {
        Connection con = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=Oracle;NON_KEYWORDS=VALUE");
        RunScript.execute(con, new InputStreamReader(Util.class.getResourceAsStream("/psdi/stub/base_schema.sql")));
        RunScript.execute(con, new InputStreamReader(AutoUpgradeTemplateTest.class.getResourceAsStream("/item_table.sql")));
        con.setAutoCommit(false);
        return con;
    }

    /**
     * Joins each row's column values with single spaces; a SQL NULL is appended by StringBuilder
     * as the text "null".
     */
    public static List<String> rows(Connection con, String sql) throws Exception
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

    @Test
    void renumbersCopiesSameasAddsColumnsAndCreatesIndexesAndViews() throws Exception
    {
        try (Connection con = database("rules"))
        {
            RulesStep step = new RulesStep(con);
            con.createStatement().execute("insert into maxmenu (menutype, moduleapp, position, subposition)"
                + " values ('APPMENU', 'ITEM', 3, 1), ('APPMENU', 'ITEM', 3, 2)");
            // The arguments are lower case while the rows are upper case, and the lookup still
            // finds rows 1 and 2.
            assertEquals("3", step.menuGetNextSubposition("appmenu", "item", "3", "1"), "the next free subposition after 1 and 2");

            assertEquals(List.of("ITEMNUM 1 UPPER 12", "DESCRIPTION 2 ALN 100", "COMMODITY 3 UPPER 8", "ORDERUNIT 4 UPPER 12"),
                rows(con, "select attributename, attributeno, maxtype, length from maxattribute where objectname = 'ITEM' order by attributeno"),
                "new columns follow the highest number below 990; a sameas column takes its source's type and length");
            // The configuration table must hold exactly the same ITEM attributes as maxattribute.
            assertEquals(rows(con, "select attributename, attributeno, maxtype, length from maxattribute where objectname = 'ITEM' order by attributeno"),
                rows(con, "select attributename, attributeno, maxtype, length from maxattributecfg where objectname = 'ITEM' order by attributeno"));
            assertTrue(new Util(con, null, null, true).nativeColumnExists("ITEM", "ORDERUNIT"), "the sameas column is added natively");
            assertEquals(List.of("ITEM_NDX1 ITEM D COMMODITY 1"), rows(con, "select i.name, i.tbname, i.uniquerule, k.colname, k.colseq"
                + " from maxsysindexes i join maxsyskeys k on k.ixname = i.name"));
            // The native index found for COMMODITY must be the one recorded in maxsysindexes.
            assertEquals("ITEM_NDX1", new Util(con, null, null, true).nativeIndexExistsForColumns("ITEM", new String[] {"COMMODITY"}));
            assertEquals(List.of("ITEMNUM 1", "COMMODITY 2"),
                rows(con, "select attributename, attributeno from maxattributecfg where objectname = 'ITEMVIEW' order by attributeno"),
                "view attributes are renumbered in order");
            // Only PUMP appears in the view; HOSE, whose commodity is null, does not.
            con.createStatement().execute("insert into item (itemnum, commodity) values ('PUMP', 'PUMPS'), ('HOSE', null)");
            assertEquals(List.of("PUMP PUMPS"), rows(con, "select * from itemview"));
        }
    }

    @Test
    void aRerunOnAColumnThatAlreadyExistsIsRefusedBeforeAnyChange() throws Exception
    {
        try (Connection con = database("rerun"))
        {
            // COMMODITY is created natively beforehand, so the constructor's check fails on the
            // first new column.
            con.createStatement().execute("alter table item add commodity varchar2(8)");
            Exception e = assertThrows(Exception.class, () -> new RulesStep(con));
            assertEquals("Cannot add column ITEM.COMMODITY because the native column already exists. Apparently you are"
                + " rerunning a failed patch.  You must first clean up or refresh the database.\r\n"
                + " You should fix the problem and then rerun the auto upgrade.", e.getMessage());
            // ORDERUNIT, listed after COMMODITY, has no metadata row, so the refusal came before
            // any change.
            assertEquals(List.of("0"), rows(con, "select count(*) from maxattribute where attributename = 'ORDERUNIT'"));
        }
    }
}
