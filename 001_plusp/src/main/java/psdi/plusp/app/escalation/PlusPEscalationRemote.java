package psdi.plusp.app.escalation;

import java.rmi.RemoteException;

import psdi.app.escalation.EscalationRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPEscalation, an escalation that can run on demand.
 */
public interface PlusPEscalationRemote extends EscalationRemote
{
    /**
     * Remote callers must handle both MXException and RemoteException from either method.
     */
    public void externalEscalation() throws MXException, RemoteException;

    public void activateCronTaskInstance() throws RemoteException, MXException;
}
