package psdi.script.industrysolution.content;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import psdi.configure.Util;

/**
 * Alternate keys of content tables, read from alternatekey.properties beside this class: one line a
 * table, TABLENAME=COLUMN1,COLUMN2. They replace keys that rest on a sequence, whose values differ
 * from one database to another.
 */
public class ISContentAlternateKey
{
    private static Properties keys;

    private static synchronized Properties keys() throws Exception
    {
        if (keys == null)
        {
            Properties loaded = new Properties();
            try (InputStream in = ISContentAlternateKey.class.getResourceAsStream("alternatekey.properties"))
            {
                if (in != null)
                {
                    loaded.load(in);
                }
            }
            keys = loaded;
        }
        return keys;
    }

    /** The alternate key columns of a table by zero-padded sequence, or null when it has none. */
    public static TreeMap getAlternateKey(String tbname) throws Exception
    {
        String columns = keys().getProperty(tbname.toUpperCase());
        if (columns == null)
        {
            return null;
        }
        TreeMap result = new TreeMap();
        String[] names = columns.split(",");
        for (int i = 0; i < names.length; i++)
        {
            result.put(String.format("%03d", i + 1), names[i].trim().toUpperCase());
        }
        return result;
    }

    public static boolean hasAlternateKey(String tbname) throws Exception
    {
        return getAlternateKey(tbname) != null;
    }

    /** True when a key column of the table takes its values from a sequence. */
    public static boolean needsForAlternateKey(String tbname, Util util) throws Exception
    {
        TreeMap attrs = (TreeMap)util.getAttributeMeta(tbname, false, false, false, false, false, null)
            .get("$MAXATTRIBUTES");
        for (Iterator i = util.getKeyColumns(null, attrs, null).values().iterator(); i.hasNext(); )
        {
            if (util.rowFound("select 1 from maxsequence where tbname = ? and name = ?",
                tbname.toUpperCase(), i.next()))
            {
                return true;
            }
        }
        return false;
    }
}
