/* Stand-in for the host platform's SLA asset/location line object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class SLAAssetLoc extends Mbo implements SLAAssetLocRemote
{
    public SLAAssetLoc(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
