/* Stand-in for the host platform's escalation reference point object. */
package psdi.app.escalation;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class EscalationReferencePoint extends Mbo implements EscalationReferencePointRemote
{
    public EscalationReferencePoint(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
