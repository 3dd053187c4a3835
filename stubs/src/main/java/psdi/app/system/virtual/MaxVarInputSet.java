/* Stand-in for the host platform's set of system settings input: its fields are system variables (maxvars) of the same names, written on save. */
package psdi.app.system.virtual;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboValueInfo;
import psdi.mbo.NonPersistentMboSet;
import psdi.server.MXServer;
import psdi.txn.MXTransaction;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * On save, every non-null field of each row goes to maxvars by direct SQL: the variable with no
 * org or site whose upper-cased name equals the field name is updated, or a row is inserted when
 * no update matched.
 */
public class MaxVarInputSet extends NonPersistentMboSet
{
    public MaxVarInputSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    /* Each field given a value becomes the system-wide value of its variable. */
    public void saveTransaction(MXTransaction txn) throws MXException, RemoteException
    {
        String update = "update maxvars set varvalue = ? where upper(varname) = ? and orgid is null and siteid is null";
        String insert = "insert into maxvars (varvalue, varname, maxvarsid) values (?, ?, maxvarsseq.nextval)";
        MboRemote row;
        for (int i = 0; (row = getMbo(i)) != null; i++)
        {
            for (Iterator<MboValueInfo> it = getMboSetInfo().getAttributes(); it.hasNext();)
            {
                String name = it.next().getName();
                if (row.isNull(name))
                {
                    continue;
                }
                try (PreparedStatement up = MXServer.getMXServer().getDBConnection().prepareStatement(update);
                        PreparedStatement in = MXServer.getMXServer().getDBConnection().prepareStatement(insert))
                {
                    for (PreparedStatement ps : new PreparedStatement[] {up, in})
                    {
                        ps.setString(1, row.getString(name));
                        ps.setString(2, name);
                    }
                    if (up.executeUpdate() == 0)
                    {
                        in.executeUpdate();
                    }
                }
                catch (SQLException e)
                {
                    throw new MXSystemException("system", "sql", new Object[] {name}, e);
                }
            }
        }
    }
}
