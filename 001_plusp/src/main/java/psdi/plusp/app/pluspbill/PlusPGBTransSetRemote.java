/*
 * Adds one boolean setter to the remote set interface; it declares only RemoteException, not
 * MXException.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPGBTransSet.
 */
public interface PlusPGBTransSetRemote extends MboSetRemote
{
    public void setAlreadyCallRemovePS(boolean value) throws RemoteException;
}
