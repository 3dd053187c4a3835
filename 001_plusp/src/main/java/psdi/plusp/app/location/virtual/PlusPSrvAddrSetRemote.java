/*
 * Remote calls on the set of service addresses being entered, each declared to throw MXException
 * and RemoteException.
 */
package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPSrvAddSet.
 */
public interface PlusPSrvAddrSetRemote extends NonPersistentMboSetRemote
{
    /**
     * The boolean parameter, named copyAllFields, chooses whether every field is copied.
     */
    public void copyToServiceAddress(boolean copyAllFields) throws MXException, RemoteException;

    public void createNewServiceAddress(MboRemote address, MboRemote serviceAddress) throws MXException, RemoteException;

    /**
     * Returns the prepared service address as a remote record.
     */
    public MboRemote setupServiceAddress() throws MXException, RemoteException;
}
