/* Stand-in for the host platform's SLA key performance indicator object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class SLAKPI extends Mbo implements SLAKPIRemote
{
    public SLAKPI(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
