/* Stand-in for the host platform's set of material use transaction objects. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class MatUseTransSet extends MboSet implements MatUseTransSetRemote
{
    public MatUseTransSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new MatUseTrans(ms);
    }
}
