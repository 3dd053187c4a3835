package psdi.plusp.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.ServRecTransRemote;

/**
 * Remote interface of PlusPServRecTrans, a priced service receipt transaction.
 */
public interface PlusPServRecTransRemote extends ServRecTransRemote
{
    /**
     * Only RemoteException is declared, so an implementation cannot raise MXException here.
     */
    public void setPriceRecalculated(boolean priceRecalculated) throws RemoteException;
}
