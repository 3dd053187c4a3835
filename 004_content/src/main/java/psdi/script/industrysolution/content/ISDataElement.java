package psdi.script.industrysolution.content;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;

import org.jdom.Element;

import psdi.configure.SysDataElement;
import psdi.configure.Util;

/**
 * The rows of one table that differ between the old and the new database, as a DATA element:
 * attribute tbname, attribute keys (the key columns in order, comma separated), and a KEY element
 * for each row added (action INSERT, every column with a value), changed (action UPDATE, the key
 * columns and the changed columns, each with its new and old value) or removed (action DELETE, the
 * key columns). A column's value is in its "value" attribute, absent for null. A class named
 * ISDataElement plus the table name may specialise it.
 */
public class ISDataElement extends SysDataElement
{
    public ISDataElement(String tbname, TreeMap newCol, TreeMap oldCol, TreeMap newData, TreeMap oldData,
        TreeMap keyCols, File inputFile, Util util)
    {
        super("DATA");
        setAttribute("tbname", tbname);
        setAttribute("keys", String.join(",", keyCols.values()));
        for (Iterator i = newData.keySet().iterator(); i.hasNext(); )
        {
            String key = (String)i.next();
            HashMap newRow = (HashMap)newData.get(key);
            HashMap oldRow = (HashMap)oldData.get(key);
            Element row = keyElement(key, oldRow == null ? "INSERT" : "UPDATE");
            boolean changed = false;
            for (Iterator c = newRow.keySet().iterator(); c.hasNext(); )
            {
                String column = (String)c.next();
                String value = (String)newRow.get(column);
                if (oldRow == null)
                {
                    if (value != null)
                    {
                        row.addContent(column(column, value));
                    }
                }
                else if (!Objects.equals(value, oldRow.get(column)))
                {
                    Element col = column(column, value);
                    if (oldRow.get(column) != null)
                    {
                        col.setAttribute("old", (String)oldRow.get(column));
                    }
                    row.addContent(col);
                    changed = true;
                }
            }
            if (oldRow == null || changed)
            {
                if (oldRow != null)
                {
                    addKeyColumns(row, keyCols, oldRow);
                }
                addContent(row);
            }
        }
        for (Iterator i = oldData.keySet().iterator(); i.hasNext(); )
        {
            String key = (String)i.next();
            if (!newData.containsKey(key))
            {
                Element row = keyElement(key, "DELETE");
                addKeyColumns(row, keyCols, (HashMap)oldData.get(key));
                addContent(row);
            }
        }
    }

    private static Element keyElement(String key, String action)
    {
        Element row = new Element("KEY");
        row.setAttribute("value", key);
        row.setAttribute("action", action);
        return row;
    }

    private static Element column(String name, String value)
    {
        Element col = new Element("COLUMN");
        col.setAttribute("name", name);
        if (value != null)
        {
            col.setAttribute("value", value);
        }
        return col;
    }

    /** Adds the key columns that are not there yet, with their values in the row. */
    private static void addKeyColumns(Element row, TreeMap keyCols, HashMap values)
    {
        for (Iterator k = keyCols.values().iterator(); k.hasNext(); )
        {
            String name = (String)k.next();
            boolean present = false;
            for (Iterator c = row.getChildren("COLUMN").iterator(); c.hasNext() && !present; )
            {
                present = name.equals(((Element)c.next()).getAttributeValue("name"));
            }
            if (!present)
            {
                row.addContent(column(name, (String)values.get(name)));
            }
        }
    }
}
