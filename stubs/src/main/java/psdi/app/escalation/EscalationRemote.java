/* Stand-in for the host platform's remote view of a escalation. */
package psdi.app.escalation;

import psdi.util.MXException;
import java.rmi.RemoteException;
import psdi.mbo.MboRemote;

public interface EscalationRemote extends MboRemote
{
    boolean isEscalationActive() throws MXException, RemoteException;

    void activateCronTaskInstance() throws MXException, RemoteException;

    void deactivateCronTaskInstance() throws MXException, RemoteException;
}
