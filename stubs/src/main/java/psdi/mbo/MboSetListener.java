/* Stand-in for the host platform's listener told when rows of a set are added, modified or removed. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MboSetListener
{
    void addedMbo(MboRemote mbo, int position) throws MXException, RemoteException;

    void modifiedMbo(MboRemote mbo) throws MXException, RemoteException;

    void removedMbo(MboRemote mbo, int position) throws MXException, RemoteException;
}
