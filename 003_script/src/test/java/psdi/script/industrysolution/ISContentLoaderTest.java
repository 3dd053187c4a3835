package psdi.script.industrysolution;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.script.AutoUpgradeTemplateTest;

class ISContentLoaderTest
{
    /** An industry-solution step whose Java does nothing but load its content file. */
    static class ContentStep extends AutoUpgradeTemplateIS
    {
        ContentStep(Connection con) throws Exception
        {
            super(con, null, null);
        }

        protected void init()
        {
            scriptFileName = "ContentStep";
        }
    }

    private static final String CONTENT = "<document docid=\"ISContentGenerator\" newmaxupg=\"V600-217\" oldmaxupg=\"V600-05\">"
        + "<TABLE tbname=\"ITEM\" status=\"OLDANDNEW\"><COLUMNS><COLUMN name=\"COMMODITY\" status=\"NEW\">"
        + "<ATTRIBUTE name=\"COLUMNNAME\" new=\"COMMODITY\"/><ATTRIBUTE name=\"ENTITYNAME\" new=\"ITEM\"/>"
        + "<ATTRIBUTE name=\"ATTRIBUTENO\" new=\"3\"/><ATTRIBUTE name=\"MAXTYPE\" new=\"UPPER\"/>"
        + "<ATTRIBUTE name=\"LENGTH\" new=\"8\"/><ATTRIBUTE name=\"PERSISTENT\" new=\"1\"/></COLUMN>"
        + "<COLUMN name=\"DESCRIPTION\" status=\"OLDANDNEW\"><ATTRIBUTE name=\"LENGTH\" new=\"200\" old=\"100\"/></COLUMN>"
        + "</COLUMNS></TABLE>"
        + "<DATA tbname=\"ITEM\" keys=\"ITEMNUM\">"
        + "<KEY value=\"GASKET\" action=\"INSERT\"><COLUMN name=\"ITEMNUM\" value=\"GASKET\"/>"
        + "<COLUMN name=\"COMMODITY\" value=\"SEALS\"/></KEY>"
        + "<KEY value=\"PUMP\" action=\"UPDATE\"><COLUMN name=\"DESCRIPTION\" value=\"Gate pump\" old=\"Pump\"/>"
        + "<COLUMN name=\"ITEMNUM\" value=\"PUMP\"/></KEY>"
        + "<KEY value=\"HOSE\" action=\"DELETE\"><COLUMN name=\"ITEMNUM\" value=\"HOSE\"/></KEY>"
        + "</DATA></document>";

    @Test
    void aStepLoadsTheMetadataThenTheRowsOfItsContentFile() throws Exception
    {
        String root = ContentStep.class.getResource("/").getFile();
        File file = new File(root.substring(0, root.indexOf("classes")) + "/en/script/ContentStep_content.xml");
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file); Connection con = AutoUpgradeTemplateTest.database("content"))
        {
            w.write(CONTENT);
            w.close();
            con.createStatement().execute("insert into item values ('PUMP', 'Pump'), ('HOSE', 'Hose')");
            con.commit();

            new ContentStep(con);

            assertEquals(List.of("GASKET null SEALS", "PUMP Gate pump null"),
                AutoUpgradeTemplateTest.rows(con, "select itemnum, description, commodity from item order by itemnum"));
            assertEquals(List.of("COMMODITY 3 UPPER 8", "DESCRIPTION 2 ALN 200"), AutoUpgradeTemplateTest.rows(con,
                "select attributename, attributeno, maxtype, length from maxattribute where objectname = 'ITEM' and attributename in ('COMMODITY', 'DESCRIPTION') order by 1"));
            assertEquals(List.of("200"), AutoUpgradeTemplateTest.rows(con,
                "select character_maximum_length from information_schema.columns where table_name = 'ITEM' and column_name = 'DESCRIPTION'"));
        }
        finally
        {
            file.delete();
        }
    }
}
