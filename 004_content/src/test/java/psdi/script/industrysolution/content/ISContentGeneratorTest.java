package psdi.script.industrysolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.h2.tools.RunScript;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import psdi.configure.Util;

class ISContentGeneratorTest
{
    @TempDir
    Path dir;

    private String database(String name, String... changes) throws Exception
    {
        String url = "jdbc:h2:" + dir.resolve(name) + ";MODE=Oracle;NON_KEYWORDS=VALUE";
        try (Connection c = DriverManager.getConnection(url, "spadmin", "spadmin"); Statement s = c.createStatement())
        {
            RunScript.execute(c, new InputStreamReader(Util.class.getResourceAsStream("/psdi/stub/base_schema.sql")));
            RunScript.execute(c, new InputStreamReader(getClass().getResourceAsStream("/content_item.sql")));
            for (String sql : changes)
            {
                s.execute(sql);
            }
        }
        return url;
    }

    private Element generate(String oldUrl, String newUrl) throws Exception
    {
        File props = dir.resolve("test.properties").toFile();
        try (FileWriter w = new FileWriter(props))
        {
            w.write("mxe.db.url=" + oldUrl + "\nmxe.db.user=spadmin\nmxe.db.password=spadmin\n");
        }
        ISContentGenerator generator = new ISContentGenerator();
        generator.outdir = dir.resolve("out").toString();
        HashMap params = new HashMap();
        params.put("-f", "test.properties");
        params.put("-k", dir.toString());
        params.put("-a", newUrl);
        params.put("-u", "spadmin");
        params.put("-p", "spadmin");
        generator.setup(params);
        generator.process();
        generator.endProcess();
        return new SAXBuilder().build(dir.resolve("out/en/ISContentDoc.xml").toFile()).getRootElement();
    }

    @Test
    void writesTheMetadataAndRowDifferencesOfTwoDatabases() throws Exception
    {
        String oldUrl = database("old");
        String newUrl = database("new", "update maxvars set varvalue = 'V600-217' where varname = 'MAXUPG'",
            "alter table item add commodity varchar2(8)",
            "insert into maxattribute (objectname, attributename, columnname, attributeno, maxtype, length, persistent,"
                + " maxattributeid) values ('ITEM', 'COMMODITY', 'COMMODITY', 5, 'UPPER', 8, 1, 105)",
            "update item set description = 'Gate valve' where itemnum = 'VALVE'",
            "delete from item where itemnum = 'HOSE'",
            "insert into item (itemnum, description, orderunit, itemid, commodity) values ('GASKET', 'Gasket', 'EACH', 104, 'SEALS')");

        Element doc = generate(oldUrl, newUrl);

        assertEquals("V600-217", doc.getAttributeValue("newmaxupg"));
        assertEquals("V600-05", doc.getAttributeValue("oldmaxupg"));
        Element table = doc.getChild("TABLE");
        assertEquals("ITEM", table.getAttributeValue("tbname"));
        Element column = table.getChild("COLUMNS").getChild("COLUMN");
        assertEquals("COMMODITY", column.getAttributeValue("name"));
        assertEquals("NEW", column.getAttributeValue("status"));
        List data = doc.getChildren("DATA");
        assertEquals(1, data.size(), "only ITEM differs in rows");
        List keys = ((Element)data.get(0)).getChildren("KEY");
        assertEquals(3, keys.size());
        assertEquals("GASKET INSERT", key(keys, 0));
        assertEquals("VALVE UPDATE", key(keys, 1));
        assertEquals("HOSE DELETE", key(keys, 2));
        Element changed = (Element)((Element)keys.get(1)).getChildren("COLUMN").get(0);
        assertEquals("Gate valve", changed.getAttributeValue("value"));
        assertEquals("Valve", changed.getAttributeValue("old"));
    }

    @Test
    void aClobColumnIsComparedAndANullClobIsNoText() throws Exception
    {
        String[] notes = {"alter table item add notes clob",
            "insert into maxattribute (objectname, attributename, columnname, attributeno, maxtype, length, persistent,"
                + " maxattributeid) values ('ITEM', 'NOTES', 'NOTES', 5, 'CLOB', 4000, 1, 105)"};
        String oldUrl = database("clobold", notes);
        String newUrl = database("clobnew", notes[0], notes[1], "update item set notes = 'Brass body' where itemnum = 'VALVE'");

        List keys = generate(oldUrl, newUrl).getChild("DATA").getChildren("KEY");
        assertEquals(1, keys.size());
        assertEquals("VALVE UPDATE", key(keys, 0));
        Element changed = (Element)((Element)keys.get(0)).getChildren("COLUMN").get(0);
        assertEquals("NOTES Brass body", changed.getAttributeValue("name") + " " + changed.getAttributeValue("value"));
    }

    private static String key(List keys, int i)
    {
        Element key = (Element)keys.get(i);
        return key.getAttributeValue("value") + " " + key.getAttributeValue("action");
    }

    @Test
    void identicalDatabasesGiveNoTablesAndAnEmptyParameterIsRefused() throws Exception
    {
        Element doc = generate(database("a"), database("b"));
        assertTrue(doc.getChildren().isEmpty());

        try (FileWriter w = new FileWriter(dir.resolve("maximo.properties").toFile()))
        {
            w.write("mxe.db.url=jdbc:h2:mem:unused\n");
        }
        HashMap params = new HashMap();
        params.put("-f", "");
        params.put("-k", dir.toString());
        Exception e = assertThrows(Exception.class, () -> new ISContentGenerator().setup(params));
        assertEquals("-f parameter was specified but no properties filename was provided.", e.getMessage());
    }

    @Test
    void rowsAreKeyedByTheirKeyColumnsInSequenceOrder() throws Exception
    {
        String url = database("keys", "insert into item values ('PUMP', 'Other pump', 'EACH', 105)");
        TreeMap cols = new TreeMap();
        for (String name : new String[] {"ITEMNUM", "ORDERUNIT"})
        {
            HashMap col = new HashMap();
            col.put("COLUMNNAME", name);
            col.put("MAXTYPE", "UPPER");
            cols.put(name, col);
        }
        TreeMap keyCols = new TreeMap();
        keyCols.put("002", "ORDERUNIT");
        keyCols.put("001", "ITEMNUM");
        try (Connection c = DriverManager.getConnection(url, "spadmin", "spadmin"))
        {
            TreeMap rows = new ISContentGenerator().getData(cols, keyCols, "select itemnum, orderunit from item", c);
            assertEquals("[HOSE|FOOT, PUMP|EACH, VALVE|EACH]", rows.keySet().toString(),
                "two rows with the same key values collapse to one");
        }
    }

    @Test
    void aKeyOnASequenceNeedsAnAlternateKey() throws Exception
    {
        String url = database("seq", "update maxattribute set primarykeycolseq = 1 where objectname = 'ITEM' and attributename = 'ITEMID'",
            "update maxattribute set primarykeycolseq = null where objectname = 'ITEM' and attributename = 'ITEMNUM'");
        try (Connection c = DriverManager.getConnection(url, "spadmin", "spadmin"); Statement s = c.createStatement())
        {
            Util util = new Util(c, null, null, true);
            assertFalse(ISContentAlternateKey.needsForAlternateKey("ITEM", util));
            s.execute("insert into maxsequence (tbname, name, maxreserved) values ('ITEM', 'ITEMID', 105)");
            assertTrue(ISContentAlternateKey.needsForAlternateKey("ITEM", util));
            assertFalse(ISContentAlternateKey.hasAlternateKey("ITEM"));
            assertEquals("{001=GROUPNAME, 002=APP, 003=OPTIONNAME}",
                ISContentAlternateKey.getAlternateKey("applicationauth").toString());
        }
    }
}
