/* Stand-in for the host platform's material receipt transaction object. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.util.MXException;
import psdi.app.common.receipt.ReceiptMbo;

public class MatRecTrans extends ReceiptMbo implements MatRecTransRemote
{
    public MatRecTrans(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* A new receipt for a work order counts its line cost toward that work order's actual material cost. */
    protected void save() throws MXException, RemoteException
    {
        super.save();
        if (woReference != null && toBeAdded())
        {
            woReference.setValue("actmatcost", woReference.getDouble("actmatcost") + getDouble("linecost"),
                    NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }
}
