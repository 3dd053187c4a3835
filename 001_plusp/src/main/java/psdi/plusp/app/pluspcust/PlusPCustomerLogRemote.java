package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPCustomerLog, an entry of the customer log.
 */
public interface PlusPCustomerLogRemote extends MboRemote
{
    /**
     * Only RemoteException is declared, so this call cannot raise MXException.
     */
    public void makeFieldsWritable(String[] fieldsWritable) throws RemoteException;
}
