/* Stand-in for the host platform's service receipt transaction object. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.app.common.receipt.ReceiptMbo;

public class ServRecTrans extends ReceiptMbo implements ServRecTransRemote
{
    public ServRecTrans(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
