/* Stand-in for the host platform's escalation object. */
package psdi.app.escalation;

import psdi.util.MXAccessException;
import psdi.util.MXException;
import psdi.mbo.MboRemote;
import psdi.app.system.CrontaskInstanceSetRemote;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class Escalation extends Mbo implements EscalationRemote
{
    public Escalation(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    public boolean isEscalationActive() throws MXException, RemoteException
    {
        return getBoolean("active");
    }

    /* The cron task instance that runs this escalation (crontaskname ESCALATION, the escalation's instancename). */
    private CrontaskInstanceSetRemote cronInstances() throws MXException, RemoteException
    {
        return (CrontaskInstanceSetRemote) getMboSet("$crontaskinstance", "CRONTASKINSTANCE",
                "crontaskname = 'ESCALATION' and instancename = :instancename");
    }

    public boolean isCronCreated() throws MXException, RemoteException
    {
        return !cronInstances().isEmpty();
    }

    /* Adds the escalation's instance ("ESC" + escalation) to the given set and saves it. */
    public void createCronTaskInstance(CrontaskInstanceSetRemote instances) throws MXException, RemoteException
    {
        MboRemote ci = instances.add(NOACCESSCHECK);
        ci.setValue("crontaskname", "ESCALATION", NOCHECKS);
        ci.setValue("instancename", "ESC" + getString("escalation"), NOCHECKS);
        instances.save();
    }

    public void activateCronTaskInstance() throws MXException, RemoteException
    {
        setInstanceActive(true);
    }

    public void deactivateCronTaskInstance() throws MXException, RemoteException
    {
        setInstanceActive(false);
    }

    private void setInstanceActive(boolean state) throws MXException, RemoteException
    {
        MboRemote ci = cronInstances().getMbo(0);
        if (ci != null)
        {
            ci.setValue("active", state, NOCHECKS);
        }
    }

    /* An active escalation cannot be changed by the named method unless NOACCESSCHECK. */
    public void checkMethodAccess(String method, long accessModifier) throws MXException, RemoteException
    {
        if ((accessModifier & NOACCESSCHECK) == 0 && isEscalationActive())
        {
            throw new MXAccessException("escalation", "activeNoChange", new Object[] {method});
        }
    }

    /* An active escalation is read-only except its active flag. */
    public void setReleaseActiveReadOnly() throws MXException, RemoteException
    {
        setFieldFlag(new String[] {"active"}, false, READONLY, isEscalationActive());
    }
}
