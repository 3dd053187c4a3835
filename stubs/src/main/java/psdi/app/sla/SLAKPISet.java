/* Stand-in for the host platform's set of SLA key performance indicator objects. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class SLAKPISet extends MboSet implements SLAKPISetRemote
{
    public SLAKPISet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new SLAKPI(ms);
    }
}
