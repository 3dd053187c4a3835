/* Stand-in for the host platform's set of escalation notification objects. */
package psdi.app.escalation;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class EscalationNotificationSet extends MboSet implements EscalationNotificationSetRemote
{
    public EscalationNotificationSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new EscalationNotification(ms);
    }
}
