/*
 * Adds one boolean setter to the location set's remote interface; it declares only
 * RemoteException.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocationSetRemote;

/**
 * Remote interface of PlusPLocationSet.
 */
public interface PlusPLocationSetRemote extends LocationSetRemote
{
    public void setNewAddress(boolean value) throws RemoteException;
}
