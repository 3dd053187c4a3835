/* Stand-in for the host platform's transaction: the sets saved together in one database commit. */
package psdi.txn;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class MXTransaction
{
    private final List<MboSet> sets = new ArrayList<>();

    /* Adds the set unless it is in already; true when it was added. */
    public boolean add(MboSetRemote set)
    {
        if (!sets.contains(set))
        {
            sets.add((MboSet) set);
            return true;
        }
        return false;
    }

    /* Validates every set of the given transaction (and the related sets this brings in). */
    public void validateTransaction(MXTransaction txn) throws MXException, RemoteException
    {
        for (int i = 0; i < txn.sets.size(); i++)
        {
            txn.sets.get(i).validateTransaction(txn);
        }
    }

    /* Validates, writes every set and commits; on any error the database work is rolled back. */
    public void save() throws MXException, RemoteException
    {
        Connection conn = MXServer.getMXServer().getDBConnection();
        try
        {
            validateTransaction(this);
            for (MboSet s : sets)
            {
                s.saveTransaction(this);
            }
            conn.commit();
            for (MboSet s : sets)
            {
                s.commitTransaction(this);
            }
        }
        catch (SQLException e)
        {
            rollback(conn);
            throw new MXSystemException("system", "sql", e);
        }
        catch (MXException | RemoteException | RuntimeException e)
        {
            rollback(conn);
            throw e;
        }
    }

    private static void rollback(Connection conn)
    {
        try
        {
            conn.rollback();
        }
        catch (SQLException e)
        {
            // the original error is the one reported
        }
    }
}
