/* Stand-in for the host platform's set kept only in memory: its rows are built by init(), again on reset(), and nothing is written on save. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.txn.MXTransaction;
import psdi.util.MXException;

public class NonPersistentMboSet extends MboSet implements NonPersistentMboSetRemote
{
    public NonPersistentMboSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    /* Drops the rows and builds them again, as init() built them. */
    public void reset() throws MXException, RemoteException
    {
        super.reset();
        init();
        cleanRows();
    }

    public void saveTransaction(MXTransaction txn) throws MXException, RemoteException
    {
    }
}
