package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPSrvAdd, the service address being entered for a location.
 */
public interface PlusPSrvAddRemote extends NonPersistentMboRemote
{
    public void buildStreetAddress(MboRemote address) throws MXException, RemoteException;

    public void setupFieldsForNewServiceAddress() throws MXException, RemoteException;
}
