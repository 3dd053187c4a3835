/* Stand-in for the host platform's set of SLA commitment objects. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class SLACommitmentsSet extends MboSet implements SLACommitmentsSetRemote
{
    public SLACommitmentsSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new SLACommitments(ms);
    }
}
