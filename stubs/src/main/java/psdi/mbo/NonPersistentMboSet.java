/* Stand-in for the host platform's set kept only in memory: starts empty and writes nothing on save. */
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

    public void saveTransaction(MXTransaction txn) throws MXException, RemoteException
    {
    }
}
