package psdi.script.industrysolution.content;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import psdi.configure.Util;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Loads a step's content file, the difference document that ISContentGenerator writes, into the
 * database: first each TABLE element (new tables and columns are recorded in the metadata and made
 * natively, changed ones altered, removed ones dropped), then each DATA element's rows (KEY elements
 * with action INSERT, UPDATE or DELETE, matched on the table's key columns).
 */
public class ISContentLoader
{
    private final Util util;
    private final Connection con;
    private final PrintStream out;
    private final AutoUpgradeTemplateIS step;

    public ISContentLoader(Util util, Connection con, PrintStream out, AutoUpgradeTemplateIS step)
    {
        this.util = util;
        this.con = con;
        this.out = out;
        this.step = step;
    }

    public void loadContent() throws Exception
    {
        String[] file = step.getContentFileAttributes();
        Element document = new SAXBuilder(false).build(new File(file[0], file[1])).getRootElement();
        for (Iterator i = document.getChildren("TABLE").iterator(); i.hasNext(); )
        {
            loadTable((Element)i.next());
        }
        for (Iterator i = document.getChildren("DATA").iterator(); i.hasNext(); )
        {
            loadData((Element)i.next());
        }
    }

    private void loadTable(Element table) throws Exception
    {
        String tbname = table.getAttributeValue("tbname");
        String status = table.getAttributeValue("status");
        if (status.equals("OLD"))
        {
            delete("maxattribute", "objectname", tbname);
            delete("maxattributecfg", "objectname", tbname);
            delete("maxobject", "objectname", tbname);
            delete("maxobjectcfg", "objectname", tbname);
            delete("maxtable", "tablename", tbname);
            if (util.nativeTableExists(tbname))
            {
                step.executeSql("drop table " + tbname);
            }
            return;
        }
        if (status.equals("NEW"))
        {
            HashMap values = newValues(table);
            values.put("OBJECTNAME", tbname);
            values.put("TABLENAME", tbname);
            insert("maxobject", values, "maxobjectseq", "MAXOBJECTID");
            insert("maxobjectcfg", values, "maxobjectcfgseq", "MAXOBJECTID");
            insert("maxtable", values, null, null);
        }
        Element columns = table.getChild("COLUMNS");
        List list = columns == null ? new ArrayList() : columns.getChildren("COLUMN");
        for (Iterator i = list.iterator(); i.hasNext(); )
        {
            loadColumn(tbname, (Element)i.next());
        }
        if (status.equals("NEW") && !util.nativeTableExists(tbname))
        {
            HashMap objInfo = (HashMap)util.getObjectMeta(tbname, false, true, false, true, false, false, false).get(tbname);
            step.executeSql(util.buildCreateTableStatement(objInfo, false, false, util.getNativePartition(tbname), true));
        }
    }

    private void loadColumn(String tbname, Element column) throws Exception
    {
        String name = column.getAttributeValue("name");
        String status = column.getAttributeValue("status");
        boolean exists = util.nativeColumnExists(tbname, name);
        if (status.equals("OLD"))
        {
            for (String meta : new String[] {"maxattribute", "maxattributecfg"})
            {
                execute("delete from " + meta + " where objectname = ? and attributename = ?", tbname, name);
            }
            if (exists)
            {
                step.executeSql("alter table " + tbname + " drop column " + name);
            }
            return;
        }
        HashMap values = newValues(column);
        values.put("OBJECTNAME", tbname);
        values.put("ATTRIBUTENAME", name);
        if (status.equals("NEW"))
        {
            insert("maxattribute", values, "maxattributeseq", "MAXATTRIBUTEID");
            insert("maxattributecfg", values, "maxattributecfgseq", "MAXATTRIBUTEID");
        }
        else
        {
            for (Iterator i = column.getChildren("ATTRIBUTE").iterator(); i.hasNext(); )
            {
                Element attr = (Element)i.next();
                for (String meta : new String[] {"maxattribute", "maxattributecfg"})
                {
                    execute("update " + meta + " set " + attr.getAttributeValue("name")
                        + " = ? where objectname = ? and attributename = ?", attr.getAttributeValue("new"), tbname, name);
                }
            }
        }
        HashMap colInfo = (HashMap)((java.util.TreeMap)util.getAttributeMeta(tbname, false, true, false, false, false, null)
            .get("$MAXATTRIBUTES")).get(name);
        if (util.nativeTableExists(tbname) && util.getYes().equals(colInfo.get("PERSISTENT")))
        {
            step.executeSql("alter table " + tbname + (exists ? " modify " : " add ")
                + util.buildColumnLine(colInfo, false, false, exists));
        }
    }

    private void loadData(Element data) throws Exception
    {
        String tbname = data.getAttributeValue("tbname");
        String[] keys = data.getAttributeValue("keys").split(",");
        for (Iterator i = data.getChildren("KEY").iterator(); i.hasNext(); )
        {
            Element key = (Element)i.next();
            HashMap values = new HashMap();
            for (Iterator c = key.getChildren("COLUMN").iterator(); c.hasNext(); )
            {
                Element column = (Element)c.next();
                values.put(column.getAttributeValue("name"), column.getAttributeValue("value"));
            }
            String action = key.getAttributeValue("action");
            List params = new ArrayList();
            StringBuilder where = new StringBuilder();
            for (String k : keys)
            {
                where.append(where.length() == 0 ? " where " : " and ").append(k).append(" = ?");
                params.add(values.remove(k));
            }
            if (action.equals("DELETE"))
            {
                execute("delete from " + tbname + where, params.toArray());
            }
            else if (action.equals("UPDATE"))
            {
                StringBuilder set = new StringBuilder();
                for (Iterator c = values.keySet().iterator(); c.hasNext(); )
                {
                    set.append(set.length() == 0 ? " set " : ", ").append(c.next()).append(" = ?");
                }
                params.addAll(0, values.values());
                execute("update " + tbname + set + where, params.toArray());
            }
            else
            {
                for (int k = 0; k < keys.length; k++)
                {
                    values.put(keys[k], params.get(k));
                }
                insert(tbname, values, null, null);
            }
        }
    }

    /** The "new" values of an element's ATTRIBUTE children, by name. */
    private static HashMap newValues(Element element)
    {
        HashMap values = new HashMap();
        for (Iterator i = element.getChildren("ATTRIBUTE").iterator(); i.hasNext(); )
        {
            Element attr = (Element)i.next();
            if (attr.getAttributeValue("new") != null)
            {
                values.put(attr.getAttributeValue("name"), attr.getAttributeValue("new"));
            }
        }
        return values;
    }

    /**
     * Inserts the values that are columns of the table; the id column, where given, takes the next
     * value of its sequence.
     */
    private void insert(String table, HashMap values, String sequence, String idColumn) throws SQLException
    {
        List<String> columns = new ArrayList<>();
        List params = new ArrayList();
        try (ResultSet rs = con.getMetaData().getColumns(null, null, table.toUpperCase(Locale.ROOT), null))
        {
            while (rs.next())
            {
                String column = rs.getString("COLUMN_NAME");
                if (values.containsKey(column) && !column.equals(idColumn))
                {
                    columns.add(column);
                    params.add(values.get(column));
                }
            }
        }
        String marks = String.join(", ", java.util.Collections.nCopies(columns.size(), "?"));
        if (idColumn != null)
        {
            columns.add(idColumn);
            marks += ", " + sequence + ".nextval";
        }
        execute("insert into " + table + " (" + String.join(", ", columns) + ") values (" + marks + ")", params.toArray());
    }

    private void delete(String table, String column, String value) throws SQLException
    {
        execute("delete from " + table + " where " + column + " = ?", value);
    }

    private void execute(String sql, Object... params) throws SQLException
    {
        if (out != null)
        {
            out.println(sql + " " + java.util.Arrays.toString(params) + "\r\n;");
        }
        try (PreparedStatement s = con.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
            {
                s.setObject(i + 1, params[i]);
            }
            s.executeUpdate();
        }
    }
}
