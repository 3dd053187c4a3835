/* Stand-in for the host platform's field class of an escalation's active flag: it activates or deactivates the escalation's cron task instance. */
package psdi.app.escalation;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class FldEscalationActive extends MboValueAdapter
{
    public FldEscalationActive(MboValue mbv)
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException
    {
        EscalationRemote escalation = (EscalationRemote) getMboValue().getMbo();
        if (getMboValue().getBoolean())
        {
            escalation.activateCronTaskInstance();
        }
        else
        {
            escalation.deactivateCronTaskInstance();
        }
    }
}
