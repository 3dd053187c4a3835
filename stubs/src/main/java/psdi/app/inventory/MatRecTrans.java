/* Stand-in for the host platform's material receipt transaction object. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.app.common.receipt.ReceiptMbo;

public class MatRecTrans extends ReceiptMbo implements MatRecTransRemote
{
    public MatRecTrans(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
