/* Stand-in for the host platform's receipt transaction base object. */
package psdi.app.common.receipt;

import psdi.mbo.MboRemote;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class ReceiptMbo extends Mbo
{
    public ReceiptMbo(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    protected MboRemote woReference;

    /* The work order the receipt's costs belong to, for the receipt's save. */
    public void setWOReference(MboRemote wo)
    {
        woReference = wo;
    }
}
