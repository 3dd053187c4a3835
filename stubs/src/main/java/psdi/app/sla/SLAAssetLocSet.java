/* Stand-in for the host platform's set of SLA asset/location line objects. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class SLAAssetLocSet extends MboSet implements SLAAssetLocSetRemote
{
    public SLAAssetLocSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new SLAAssetLoc(ms);
    }
}
