/* Stand-in for the host platform's related SLA link object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class RelatedSLA extends Mbo implements RelatedSLARemote
{
    public RelatedSLA(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
