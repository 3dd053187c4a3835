/* Stand-in for the host platform's SLA commitment object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class SLACommitments extends Mbo implements SLACommitmentsRemote
{
    public SLACommitments(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
