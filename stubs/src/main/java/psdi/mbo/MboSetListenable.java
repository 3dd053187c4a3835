/* Stand-in for the host platform's sets that accept listeners; the runtime reports each modified row to them. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MboSetListenable
{
    void addListener(MboSetListener listener) throws RemoteException;

    void removeListener(MboSetListener listener) throws RemoteException;

    void reportModifiedMbo(MboRemote modifiedMbo) throws MXException, RemoteException;
}
