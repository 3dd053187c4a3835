/*
 * Stand-in for the host platform's database configuration tool: applies the pending changes of the
 * cfg metadata tables to the database. A changed table is backed up and made anew (its rows come
 * back with RestoreFromBackup), a missing one is created, a view is made again; then the object's
 * cfg rows become its metadata and are marked applied ('N').
 */
package psdi.configure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ConfigDB extends CommonShell
{
    public void setupInstance(HashMap params)
    {
    }

    public void process() throws Exception
    {
        List<HashMap> pending = util.rows("select objectname, isview, persistent from maxobjectcfg where changed <> 'N'");
        for (HashMap obj : pending)
        {
            String name = (String)obj.get("OBJECTNAME");
            HashMap objInfo = (HashMap)util.getObjectMeta(name, true, true, false, true, false, false, true).get(name);
            if (sYes.equals(obj.get("ISVIEW")))
            {
                for (Iterator i = util.buildCreateViewStatement(objInfo, false, false).iterator(); i.hasNext(); )
                {
                    doSql((String)i.next());
                }
            }
            else if (sYes.equals(obj.get("PERSISTENT")))
            {
                if (util.nativeTableExists(name))
                {
                    doSql("create table " + Util.BACKUP_PREFIX + name + " as select * from " + name);
                    doSql("drop table " + name);
                }
                doSql(util.buildCreateTableStatement(objInfo, false, false, util.getNativePartition(name), true));
            }
            for (String meta : new String[] {"maxobject", "maxattribute"})
            {
                String columns = String.join(", ", util.rows("select column_name from information_schema.columns"
                    + " where table_name = ? order by ordinal_position", meta.toUpperCase()).stream()
                    .map(c -> (String)c.get("COLUMN_NAME")).toArray(String[]::new));
                util.execute("delete from " + meta + " where objectname = ?", name);
                util.execute("insert into " + meta + " (" + columns + ") select " + columns + " from " + meta
                    + "cfg where objectname = ?", name);
            }
            util.execute("update maxobjectcfg set changed = 'N' where objectname = ?", name);
            util.execute("update maxattributecfg set changed = 'N' where objectname = ?", name);
        }
    }

    /** Brings a table's columns to its metadata: each persistent column is added or modified. */
    public void alterTable(HashMap objInfo) throws Exception
    {
        String name = (String)objInfo.get("OBJECTNAME");
        TreeMap attrs = (TreeMap)((TreeMap)objInfo.get("$ATTRIBUTES")).get("$MAXATTRIBUTES");
        ArrayList sql = new ArrayList();
        for (Iterator i = attrs.values().iterator(); i.hasNext(); )
        {
            HashMap attr = (HashMap)i.next();
            if (sYes.equals(attr.get("PERSISTENT")))
            {
                boolean exists = util.nativeColumnExists(name, (String)attr.get("COLUMNNAME"));
                sql.add("alter table " + name + (exists ? " modify " : " add ") + util.buildColumnLine(attr, false, false, exists));
            }
        }
        for (Iterator i = sql.iterator(); i.hasNext(); )
        {
            doSql((String)i.next());
        }
    }
}
