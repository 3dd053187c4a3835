/* Stand-in for the host platform's set of planned material line of a work order objects. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WPMaterialSet extends MboSet implements WPMaterialSetRemote
{
    public WPMaterialSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new WPMaterial(ms);
    }
}
