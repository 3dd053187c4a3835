/* Stand-in for the host platform's tool that drops the backup tables once their rows are restored. */
package psdi.configure;

import java.util.HashMap;

public class DropBackup extends CommonShell
{
    public void setupInstance(HashMap params)
    {
    }

    public void process() throws Exception
    {
        for (HashMap backup : util.rows(util.getOldBackupTables(null)))
        {
            doSql("drop table " + backup.get("TABLE_NAME"));
        }
    }
}
