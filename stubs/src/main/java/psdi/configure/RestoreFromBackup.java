/*
 * Stand-in for the host platform's restore tool: copies the rows of each backup table that the
 * configuration tool made back into the table made anew, for the columns that both have.
 */
package psdi.configure;

import java.util.HashMap;
import java.util.List;

public class RestoreFromBackup extends CommonShell
{
    public void setupInstance(HashMap params)
    {
    }

    public void process() throws Exception
    {
        for (HashMap backup : util.rows(util.getOldBackupTables(null)))
        {
            String backupName = (String)backup.get("TABLE_NAME");
            String table = backupName.substring(Util.BACKUP_PREFIX.length());
            List<HashMap> common = util.rows("select b.column_name from information_schema.columns b"
                + " join information_schema.columns t on t.column_name = b.column_name and t.table_name = ?"
                + " where b.table_name = ?", table, backupName);
            String columns = String.join(", ", common.stream().map(c -> (String)c.get("COLUMN_NAME")).toArray(String[]::new));
            doSql("insert into " + table + " (" + columns + ") select " + columns + " from " + backupName);
        }
    }
}
