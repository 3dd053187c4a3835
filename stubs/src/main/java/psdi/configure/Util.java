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

    /** Runs one statement with its values as parameters. */
    void execute(String sql, Object... params) throws SQLException
    {
        try (PreparedStatement s = con.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
            {
                s.setObject(i + 1, params[i]);
            }
            s.execute();
        }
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

    public Statement createStatement() throws SQLException
    {
        return con.createStatement();
    }

    public boolean nativeTableExists(String tbname) throws SQLException
    {
        try (ResultSet rs = con.getMetaData().getTables(null, null, nativeName(tbname), new String[] {"TABLE"}))
        {
            return rs.next();
        }
    }

    public boolean nativeColumnExists(String tbname, String column) throws SQLException
    {
        try (ResultSet rs = con.getMetaData().getColumns(null, null, nativeName(tbname), nativeName(column)))
        {
            return rs.next();
        }
    }

    /** Highest attribute number of an object, with an optional extra condition; 0 when none. */
    public int getMaxColno(String objectName, boolean cfg, String where) throws SQLException
    {
        List<HashMap> found = rows("select max(attributeno) maxno from maxattribute" + (cfg ? "cfg" : "")
            + " where objectname = ?" + (where == null ? "" : " and " + where), objectName.toUpperCase(Locale.ROOT));
        String max = (String)found.get(0).get("MAXNO");
        return max == null ? 0 : Integer.parseInt(max);
    }

    public String getMaxvar(String varname, boolean unused) throws SQLException
    {
        List<HashMap> found = rows("select varvalue from maxvars where varname = ?", varname);
        return found.isEmpty() ? null : (String)found.get(0).get("VARVALUE");
    }

    public String getUniqueColumnName(String tbname) throws SQLException
    {
        List<HashMap> found = rows("select uniquecolumnname from maxtable where tablename = ?",
            tbname.toUpperCase(Locale.ROOT));
        return found.isEmpty() ? null : (String)found.get(0).get("UNIQUECOLUMNNAME");
    }

    /** The partition new tables go to: the connection's schema. */
    public String getDefaultStoragePartition(boolean unused) throws SQLException
    {
        return con.getSchema();
    }

    /** The partition a table is in: its maxtable value, else the default one. */
    public String getNativePartition(String tbname) throws SQLException
    {
        List<HashMap> found = rows("select storagepartition from maxtable where tablename = ?",
            tbname.toUpperCase(Locale.ROOT));
        String partition = found.isEmpty() ? null : (String)found.get(0).get("STORAGEPARTITION");
        return partition == null ? getDefaultStoragePartition(true) : partition;
    }

    /** Index space of a table's unique index; only DB2 has them. */
    public String getUniqueIndexSpace(String tbname, String partition)
    {
        return null;
    }

    /** The stand-in database keeps no rowstamps, so a new table needs no trigger. */
    public String getRowstampTriggerSql(String tbname, boolean unused)
    {
        return null;
    }

    public int getVarcharMultiple()
    {
        return 1;
    }

    public int getMaxVarcharLength()
    {
        return dbIn == 3 ? 32672 : dbIn == 2 ? 8000 : 4000;
    }

    /** The native type of a metadata type on a platform, without its length. */
    public String getNativeType(String maxtype, String length, int db)
    {
        switch (maxtype)
        {
            case "DATE": case "DATETIME": case "TIME":
                return db == 2 ? "datetime" : db == 3 ? "timestamp" : "date";
            case "INTEGER": case "SMALLINT": case "BIGINT": case "DECIMAL": case "AMOUNT": case "FLOAT":
            case "DURATION": case "YORN":
                return db == 1 ? "number" : "decimal";
            case "CLOB": case "LONGALN":
                return db == 2 ? "ntext" : "clob";
            default:
                return db == 1 ? "varchar2" : "varchar";
        }
    }

    /**
     * A column's definition from its metadata: name, native type with its length (and scale for
     * decimal types), and "not null" for a required column when notNull is asked for.
     */
    public String buildColumnLine(HashMap colInfo, boolean unused, boolean notNull, boolean modify)
    {
        String maxtype = (String)colInfo.get("MAXTYPE");
        String length = (String)colInfo.get("LENGTH");
        String nativeType = getNativeType(maxtype, length, dbOut);
        String line = colInfo.get("COLUMNNAME") + " " + nativeType;
        if (nativeType.startsWith("varchar"))
        {
            line += "(" + length + ")";
        }
        else if ("DECIMAL".equals(maxtype) || "AMOUNT".equals(maxtype))
        {
            line += "(" + length + "," + colInfo.get("SCALE") + ")";
        }
        else if ("YORN".equals(maxtype))
        {
            line += "(1)";
        }
        if (notNull && getYes().equals(colInfo.get("REQUIRED")))
        {
            line += " not null";
        }
        return line;
    }

    public String buildColumnLine(HashMap colInfo, boolean unused, boolean notNull)
    {
        return buildColumnLine(colInfo, unused, notNull, false);
    }

    /** Create statement of a table from its object metadata: its persistent attributes in order. */
    public String buildCreateTableStatement(HashMap tbInfo, boolean b1, boolean b2, String partition, boolean b3)
    {
        TreeMap attrs = (TreeMap)((TreeMap)tbInfo.get("$ATTRIBUTES")).get("$MAXATTRIBUTES");
        TreeMap<Integer, String> lines = new TreeMap<>();
        for (Iterator i = attrs.values().iterator(); i.hasNext(); )
        {
            HashMap attr = (HashMap)i.next();
            if (getYes().equals(attr.get("PERSISTENT")))
            {
                lines.put(Integer.valueOf((String)attr.get("ATTRIBUTENO")), buildColumnLine(attr, false, true));
            }
        }
        String entity = (String)tbInfo.get("ENTITYNAME");
        return "create table " + (entity == null ? tbInfo.get("OBJECTNAME") : entity).toString().toLowerCase(Locale.ROOT)
            + " (" + String.join(", ", lines.values()) + ")";
    }

    /**
     * Statements that create a view from its metadata: its select, from and where clauses, or,
     * without a select clause, its persistent attributes from their tables.
     */
    public ArrayList buildCreateViewStatement(HashMap viewInfo, boolean b1, boolean b2)
    {
        String select = (String)viewInfo.get("VIEWSELECT");
        if (select == null)
        {
            TreeMap<Integer, String> cols = new TreeMap<>();
            TreeMap attrs = (TreeMap)((TreeMap)viewInfo.get("$ATTRIBUTES")).get("$MAXATTRIBUTES");
            for (Iterator i = attrs.values().iterator(); i.hasNext(); )
            {
                HashMap attr = (HashMap)i.next();
                if (getYes().equals(attr.get("PERSISTENT")))
                {
                    cols.put(Integer.valueOf((String)attr.get("ATTRIBUTENO")),
                        attr.get("ENTITYNAME") + "." + attr.get("COLUMNNAME"));
                }
            }
            select = String.join(", ", cols.values());
        }
        String where = (String)viewInfo.get("VIEWWHERE");
        ArrayList sql = new ArrayList();
        sql.add("create or replace view " + viewInfo.get("OBJECTNAME").toString().toLowerCase(Locale.ROOT)
            + " as select " + select + " from " + viewInfo.get("VIEWFROM")
            + (where == null || where.isEmpty() ? "" : " where " + where));
        return sql;
    }

    /**
     * Indexes of a table from maxsysindexes, by name; each holds its columns under "$MAXSYSKEYS",
     * by zero-padded column sequence.
     */
    public TreeMap getIndexMeta(String tbname, boolean unused) throws SQLException
    {
        TreeMap result = new TreeMap();
        for (HashMap index : rows("select * from maxsysindexes where tbname = ?", tbname.toUpperCase(Locale.ROOT)))
        {
            TreeMap keys = new TreeMap();
            for (HashMap key : rows("select * from maxsyskeys where ixname = ?", index.get("NAME")))
            {
                keys.put(String.format("%03d", Integer.parseInt((String)key.get("COLSEQ"))), key);
            }
            index.put("$MAXSYSKEYS", keys);
            result.put(index.get("NAME"), index);
        }
        return result;
    }

    /** Create statement of an index from its metadata; columns ordered 'D' are descending. */
    public String buildIndexStatement(HashMap index, boolean b1, boolean b2)
    {
        ArrayList cols = new ArrayList();
        for (Iterator i = ((TreeMap)index.get("$MAXSYSKEYS")).values().iterator(); i.hasNext(); )
        {
            HashMap key = (HashMap)i.next();
            String ordering = (String)key.get("ORDERING");
            cols.add(key.get("COLNAME") + (ordering != null && ordering.startsWith("D") ? " desc" : ""));
        }
        return "create " + ("U".equals(index.get("UNIQUERULE")) ? "unique " : "") + "index " + index.get("NAME")
            + " on " + index.get("TBNAME").toString().toLowerCase(Locale.ROOT) + " (" + String.join(", ", cols) + ")";
    }

    /** First index name TBNAME_NDXn from n on that neither the metadata nor the database holds. */
    public String getNewIndexName(String tbname, int start) throws SQLException
    {
        String name;
        for (int n = start; ; n++)
        {
            name = tbname.toUpperCase(Locale.ROOT) + "_NDX" + n;
            if (!rowFound("select 1 from maxsysindexes where name = ?", name)
                && !rowFound("select 1 from information_schema.indexes where index_name = ?", name))
            {
                return name;
            }
        }
    }

    /**
     * Statements that add an index over columns and record it in maxsysindexes and maxsyskeys.
     * Fails when the table is missing or an index over the same columns exists.
     */
    public ArrayList addIndex(String tbname, String[] columns, String startWith, boolean unique, String name)
        throws Exception
    {
        if (!nativeTableExists(tbname))
        {
            throw new Exception("Cannot add an index to " + tbname + " because the table does not exist.");
        }
        String existing = nativeIndexExistsForColumns(tbname, columns);
        if (existing != null)
        {
            throw new Exception("Index " + existing + " of " + tbname + " already has columns " + String.join(", ", columns) + ".");
        }
        int first = startWith != null && startWith.matches("\\d+") ? Integer.parseInt(startWith) : 1;
        name = name == null ? getNewIndexName(tbname, first) : name.toUpperCase(Locale.ROOT);
        ArrayList sql = new ArrayList();
        sql.add("create " + (unique ? "unique " : "") + "index " + name + " on " + tbname.toLowerCase(Locale.ROOT)
            + " (" + String.join(", ", columns) + ")");
        sql.add("insert into maxsysindexes (name, tbname, uniquerule, clusterrule, storagepartition, required, changed,"
            + " textsearch) values ('" + name + "', '" + tbname.toUpperCase(Locale.ROOT) + "', '" + (unique ? "U" : "D")
            + "', " + getNo() + ", '" + getNativePartition(tbname) + "', " + getNo() + ", 'N', " + getNo() + ")");
        for (int i = 0; i < columns.length; i++)
        {
            sql.add("insert into maxsyskeys (ixname, colname, colseq, ordering, changed) values ('" + name + "', '"
                + columns[i].toUpperCase(Locale.ROOT) + "', " + (i + 1) + ", 'ASC', 'N')");
        }
        return sql;
    }

    /** True when a table has a text search index. */
    public boolean isRichTextSupported(String tbname, String unused) throws SQLException
    {
        return rowFound("select 1 from maxsysindexes where tbname = ? and textsearch = 1", tbname.toUpperCase(Locale.ROOT));
    }

    /**
     * Statements that give a column a text search index (on the stand-in database, an index over
     * the column) and record it in the metadata with search type TEXT.
     */
    public ArrayList enableRichTextSearch(String tbname, String column, String indexname, HashMap info, boolean unique,
        int disable, boolean wildcard) throws SQLException
    {
        String table = tbname.toUpperCase(Locale.ROOT);
        String col = column.toUpperCase(Locale.ROOT);
        String name = indexname == null ? getNewIndexName(table, 1) : indexname.toUpperCase(Locale.ROOT);
        ArrayList sql = new ArrayList();
        sql.add("create index " + name + " on " + tbname.toLowerCase(Locale.ROOT) + " (" + col + ")");
        sql.add("insert into maxsysindexes (name, tbname, uniquerule, clusterrule, storagepartition, required, changed,"
            + " textsearch) values ('" + name + "', '" + table + "', 'D', " + getNo() + ", '" + getNativePartition(table)
            + "', " + getNo() + ", 'N', " + getYes() + ")");
        sql.add("insert into maxsyskeys (ixname, colname, colseq, ordering, changed) values ('" + name + "', '" + col
            + "', 1, 'ASC', 'N')");
        sql.add("update maxattribute set searchtype = 'TEXT' where objectname = '" + table + "' and attributename = '" + col + "'");
        return sql;
    }

    /** The call that starts a table's text search population (SQL Server). */
    public String activateRichTextSearch(ArrayList sqlqueue, String tbname, boolean unused)
    {
        return "sp_fulltext_table '" + tbname.toLowerCase(Locale.ROOT) + "', 'start_full'";
    }

    /** Query that finds backup tables left by an earlier configuration run. */
    public String getOldBackupTables(String unused)
    {
        return "select table_name from information_schema.tables where table_name like '" + BACKUP_PREFIX + "%'";
    }

    static final String BACKUP_PREFIX = "BAK_";

    /** The name of a table as the database stores it. */
    String nativeName(String name) throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        return md.storesLowerCaseIdentifiers() ? name.toLowerCase(Locale.ROOT) : name.toUpperCase(Locale.ROOT);
    }
}
