/*
 * Stand-in for the host platform's XML element of one table's metadata difference: status NEW, OLD
 * or OLDANDNEW, an ATTRIBUTE element (name, new, old) for each object value that differs, and a
 * COLUMN element under COLUMNS for each column that differs, with its own ATTRIBUTE elements.
 */
package psdi.configure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jdom.Element;

public class TableElement extends Element
{
    public TableElement(String tbname, HashMap newTable, HashMap oldTable)
    {
        super("TABLE");
        setAttribute("tbname", tbname);
        setAttribute("status", status(newTable, oldTable));
        addDifferences(this, newTable, oldTable);
        TreeMap newCols = columns(newTable);
        TreeMap oldCols = columns(oldTable);
        Element header = new Element("COLUMNS");
        TreeSet names = new TreeSet(newCols.keySet());
        names.addAll(oldCols.keySet());
        for (Iterator i = names.iterator(); i.hasNext(); )
        {
            String name = (String)i.next();
            HashMap newCol = (HashMap)newCols.get(name);
            HashMap oldCol = (HashMap)oldCols.get(name);
            Element column = new Element("COLUMN");
            column.setAttribute("name", name);
            column.setAttribute("status", status(newCol, oldCol));
            if (addDifferences(column, newCol, oldCol))
            {
                header.addContent(column);
            }
        }
        if (!header.getChildren().isEmpty())
        {
            addContent(header);
        }
    }

    private static String status(Map newMap, Map oldMap)
    {
        boolean isNew = newMap != null && !newMap.isEmpty();
        boolean isOld = oldMap != null && !oldMap.isEmpty();
        return isNew && isOld ? "OLDANDNEW" : isNew ? "NEW" : "OLD";
    }

    private static TreeMap columns(HashMap table)
    {
        TreeMap attrs = table == null ? null : (TreeMap)table.get("$ATTRIBUTES");
        return attrs == null ? new TreeMap() : (TreeMap)attrs.get("$MAXATTRIBUTES");
    }

    /** Adds an ATTRIBUTE element for each plain value that differs; true when any was added. */
    private static boolean addDifferences(Element parent, Map newMap, Map oldMap)
    {
        TreeSet names = new TreeSet();
        if (newMap != null)
        {
            names.addAll(newMap.keySet());
        }
        if (oldMap != null)
        {
            names.addAll(oldMap.keySet());
        }
        boolean any = false;
        for (Iterator i = names.iterator(); i.hasNext(); )
        {
            String name = (String)i.next();
            Object newValue = newMap == null ? null : newMap.get(name);
            Object oldValue = oldMap == null ? null : oldMap.get(name);
            if (name.startsWith("$") || name.matches("MAX\\w*ID") || Objects.equals(newValue, oldValue))
            {
                continue;
            }
            Element attr = new Element("ATTRIBUTE");
            attr.setAttribute("name", name);
            if (newValue != null)
            {
                attr.setAttribute("new", newValue.toString());
            }
            if (oldValue != null)
            {
                attr.setAttribute("old", oldValue.toString());
            }
            parent.addContent(attr);
            any = true;
        }
        return any;
    }
}
