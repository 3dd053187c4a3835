/*
 * Extends the location remote interface with three calls reached over RMI: one sets up a service
 * address code, one returns a record and one returns an address system as text.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocationRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPLocation, a location with customers and service addresses.
 */
public interface PlusPLocationRemote extends LocationRemote
{
    public void setupServiceAddressCode(MboRemote serviceAddress, long flag) throws MXException, RemoteException;

    /**
     * Returns a whole record, not a value, so the caller gets a remote handle it can read or
     * change.
     */
    public MboRemote findLocationServiceAddress(MboRemote location, String addressSystem) throws MXException, RemoteException;

    public String getAddressSystemForLocation() throws MXException, RemoteException;
}
