/*
 * Stand-in for the host platform's database utility of its configuration tools: answers metadata
 * questions (objects, attributes, indexes, keys) from the metadata tables, and native questions
 * (tables, columns, indexes) from the connection itself.
 */
package psdi.configure;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class Util
{
    /** Database of the connection and database the output is written for: 1 Oracle, 2 SQL Server, 3 DB2. */
    public int dbIn = 999;
    public int dbOut = 999;

    /** The maxattribute columns other than the object and attribute names. */
    public String[] attrAttrs = {"ALIAS", "ATTRIBUTENO", "AUTOKEYNAME", "CANAUTONUM", "CLASSNAME", "COLUMNNAME",
        "DEFAULTVALUE", "DOMAINID", "EAUDITENABLED", "ENTITYNAME", "ESIGENABLED", "ISLDOWNER", "ISPOSITIVE", "LENGTH",
        "MAXATTRIBUTEID", "MAXTYPE", "MLINUSE", "MLSUPPORTED", "MUSTBE", "PERSISTENT", "PRIMARYKEYCOLSEQ", "REMARKS",
        "REQUIRED", "RESTRICTED", "SAMEASATTRIBUTE", "SAMEASOBJECT", "SCALE", "SEARCHTYPE", "TITLE", "USERDEFINED",
        "LOCALIZABLE"};

    private final Connection con;
    private PrintStream ps;

    public Util(Connection con, PrintStream ps, String unused, boolean readOnly) throws SQLException
    {
        this.con = con;
        this.ps = ps;
        dbIn = platformOf(con);
        dbOut = dbIn;
    }

    /** Works the platform out from the connection; H2 tells it by its compatibility mode. */
    static int platformOf(Connection con) throws SQLException
    {
        String product = con.getMetaData().getDatabaseProductName().toLowerCase(Locale.ROOT);
        if (isH2(con))
        {
            try (Statement s = con.createStatement();
                ResultSet rs = s.executeQuery("select setting_value from information_schema.settings where setting_name = 'MODE'"))
            {
                product = rs.next() ? rs.getString(1).toLowerCase(Locale.ROOT) : product;
            }
        }
        if (product.contains("oracle"))
        {
            return 1;
        }
        if (product.contains("sql server") || product.contains("mssql"))
        {
            return 2;
        }
        return product.contains("db2") ? 3 : 999;
    }

    static boolean isH2(Connection con) throws SQLException
    {
        return con.getMetaData().getDatabaseProductName().equals("H2");
    }

    public void setPrintStream(PrintStream ps)
    {
        this.ps = ps;
    }

    public String getYes()
    {
        return "1";
    }

    public String getNo()
    {
        return "0";
    }

    public String getMaxUpgVersion() throws SQLException
    {
        return selectString("select varvalue from maxvars where varname = 'MAXUPG'");
    }

    /** First column of the first row of a query, or null when there is none. */
    public String selectString(String sql) throws SQLException
    {
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql))
        {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public boolean rowFound(String sql, Object... params) throws SQLException
    {
        return !rows(sql, params).isEmpty();
    }

    public boolean tableIsEmpty(String tbname) throws SQLException
    {
        return !rowFound("select 1 from " + tbname);
    }

    /** Rows of a metadata query as maps of upper case column name to text value. */
    List<HashMap> rows(String sql, Object... params) throws SQLException
    {
        List<HashMap> result = new ArrayList<>();
        try (PreparedStatement s = con.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
            {
                s.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = s.executeQuery())
            {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    HashMap row = new HashMap();
                    for (int c = 1; c <= md.getColumnCount(); c++)
                    {
                        row.put(md.getColumnLabel(c).toUpperCase(Locale.ROOT), rs.getString(c));
                    }
                    result.add(row);
                }
            }
        }
        return result;
    }

    /**
     * Objects of maxobject (maxobjectcfg when cfg), all or the one named, keyed by name. Each
     * holds its maxobject and maxtable (or maxview) columns and, under "$ATTRIBUTES", its
     * attribute metadata.
     */
    public TreeMap getObjectMeta(String objectName, boolean cfg, boolean b2, boolean b3, boolean b4,
        boolean b5, boolean b6, boolean b7) throws SQLException
    {
        String suffix = cfg ? "cfg" : "";
        String sql = "select o.*, t.uniquecolumnname, t.eaudittbname, t.storagepartition, v.viewselect, v.viewfrom,"
            + " v.viewwhere from maxobject" + suffix + " o left join maxtable" + suffix
            + " t on t.tablename = o.objectname left join maxview" + suffix + " v on v.viewname = o.objectname";
        List<HashMap> found = objectName == null ? rows(sql + " order by o.objectname")
            : rows(sql + " where o.objectname = ?", objectName.toUpperCase(Locale.ROOT));
        TreeMap result = new TreeMap();
        for (HashMap obj : found)
        {
            String name = (String)obj.get("OBJECTNAME");
            obj.put("$ATTRIBUTES", getAttributeMeta(name, cfg, false, false, false, false, null));
            result.put(name, obj);
        }
        return result;
    }

    /**
     * Attributes of one object from maxattribute (maxattributecfg when cfg) under "$MAXATTRIBUTES",
     * keyed by attribute name, or by zero-padded attribute number when byNumber.
     */
    public TreeMap getAttributeMeta(String objectName, boolean cfg, boolean b2, boolean b3, boolean b4,
        boolean byNumber, String viewName) throws SQLException
    {
        TreeMap attrs = new TreeMap();
        for (HashMap attr : rows("select * from maxattribute" + (cfg ? "cfg" : "")
            + " where objectname = ? order by attributeno", objectName.toUpperCase(Locale.ROOT)))
        {
            String key = (String)attr.get("ATTRIBUTENAME");
            if (byNumber)
            {
                key = String.format("%06d", Integer.parseInt((String)attr.get("ATTRIBUTENO")));
            }
            attrs.put(key, attr);
        }
        TreeMap result = new TreeMap();
        result.put("$MAXATTRIBUTES", attrs);
        return result;
    }

    /** The key columns of an object's attributes, column name by zero-padded key sequence. */
    public TreeMap getKeyColumns(String objectName, TreeMap columnAttrs, String unused)
    {
        TreeMap keys = new TreeMap();
        for (Iterator i = columnAttrs.values().iterator(); i.hasNext(); )
        {
            HashMap attr = (HashMap)i.next();
            String seq = (String)attr.get("PRIMARYKEYCOLSEQ");
            if (seq != null && !seq.isEmpty())
            {
                keys.put(String.format("%03d", Integer.parseInt(seq)), attr.get("COLUMNNAME"));
            }
        }
        return keys;
    }

    /**
     * Select of the persistent columns of a table. Dates are given as text in the session's date
     * format when one is set.
     */
    public String buildSelectStatement(String tbname, TreeMap columns, boolean b1, boolean b2) throws SQLException
    {
        String dateFormat = isH2(con) ? selectString("select @NLS_DATE_FORMAT") : null;
        StringBuilder sql = new StringBuilder();
        for (Iterator i = columns.values().iterator(); i.hasNext(); )
        {
            HashMap attr = (HashMap)i.next();
            if (!getYes().equals(attr.get("PERSISTENT")))
            {
                continue;
            }
            String col = (String)attr.get("COLUMNNAME");
            String type = (String)attr.get("MAXTYPE");
            sql.append(sql.length() == 0 ? "select " : ", ");
            if (dateFormat != null && ("DATE".equals(type) || "DATETIME".equals(type)))
            {
                sql.append("to_char(").append(col).append(", '").append(dateFormat).append("') ").append(col);
            }
            else
            {
                sql.append(col);
            }
        }
        return sql.append(" from ").append(tbname).toString();
    }

    /** Name of the native index of a table over exactly these columns in this order, or null. */
    public String nativeIndexExistsForColumns(String tbname, Object[] columns) throws SQLException
    {
        TreeMap<String, TreeMap<Integer, String>> indexes = new TreeMap<>();
        DatabaseMetaData md = con.getMetaData();
        try (ResultSet rs = md.getIndexInfo(null, null, nativeName(tbname), false, false))
        {
            while (rs.next())
            {
                if (rs.getString("COLUMN_NAME") != null)
                {
                    indexes.computeIfAbsent(rs.getString("INDEX_NAME"), k -> new TreeMap<>())
                        .put(rs.getInt("ORDINAL_POSITION"), rs.getString("COLUMN_NAME"));
                }
            }
        }
        for (String ixname : indexes.keySet())
        {
            List<String> cols = new ArrayList<>(indexes.get(ixname).values());
            boolean same = cols.size() == columns.length;
            for (int c = 0; same && c < columns.length; c++)
            {
                same = cols.get(c).equalsIgnoreCase(columns[c].toString());
            }
            if (same)
            {
                return ixname;
            }
        }
        return null;
    }

    /** The name of a table as the database stores it. */
    String nativeName(String name) throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        return md.storesLowerCaseIdentifiers() ? name.toLowerCase(Locale.ROOT) : name.toUpperCase(Locale.ROOT);
    }
}
