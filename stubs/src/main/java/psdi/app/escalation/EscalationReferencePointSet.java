/* Stand-in for the host platform's set of escalation reference point objects. */
package psdi.app.escalation;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class EscalationReferencePointSet extends MboSet implements EscalationReferencePointSetRemote
{
    public EscalationReferencePointSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new EscalationReferencePoint(ms);
    }
}
