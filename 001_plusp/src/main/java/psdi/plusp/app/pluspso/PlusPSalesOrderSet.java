/*
 * Set of sales order records. getMboInstance makes every member a PlusPSalesOrder.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPSalesOrderSet extends MboSet implements PlusPSalesOrderSetRemote
{
    public PlusPSalesOrderSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusPSalesOrder(ms);
    }
}
