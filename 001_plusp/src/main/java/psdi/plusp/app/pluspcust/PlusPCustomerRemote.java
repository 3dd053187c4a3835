/*
 * Remote calls of a stateful customer record: one returns a related record, and two take a whole
 * record set to copy from.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPCustomer, a customer record.
 */
public interface PlusPCustomerRemote extends StatefulMboRemote
{
    public MboRemote customerParent() throws MXException, RemoteException;

    public void copyRPToCustRP(MboSetRemote rpSet) throws RemoteException, MXException;

    /**
     * Takes a set rather than one record, so several entries pass in one call.
     */
    public void copySLA(MboSetRemote mbosetremote) throws MXException, RemoteException;
}
