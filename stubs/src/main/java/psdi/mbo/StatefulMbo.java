/* Stand-in for the host platform's object with a status: changes go through its StatusHandler and into its status history. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public abstract class StatefulMbo extends Mbo implements StatefulMboRemote
{
    public StatefulMbo(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    protected abstract StatusHandler getStatusHandler();

    protected MboSetRemote getStatusHistory() throws MXException, RemoteException
    {
        return null;
    }

    public String getStatusListName()
    {
        return null;
    }

    public String getInternalStatus() throws MXException, RemoteException
    {
        return getTranslator().toInternalString(getStatusListName(), getString("status"));
    }

    public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException
    {
        changeStatus(status, date, memo, 0L);
    }

    /* Changes to the list's default value for an internal status (a value already external is used as given). */
    public void changeMaxStatus(String status, Date date, String memo) throws MXException, RemoteException
    {
        String external = getTranslator().toExternalDefaultValue(getStatusListName(), status, this);
        changeStatus(external == null ? status : external, date, memo);
    }

    /* Asks the handler, lets it change the status, stores status and date, then adds a status history row. */
    public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
    {
        String current = getString("status");
        StatusHandler handler = getStatusHandler();
        handler.canChangeStatus(current, status, accessModifier);
        handler.changeStatus(current, status, date, memo);
        long noChecks = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
        setValue("status", status, noChecks);
        if (getMboValueInfoStatic("statusdate") != null)
        {
            setValue("statusdate", date, noChecks);
        }
        handler.updateMboForStatus(status);
        MboSetRemote history = getStatusHistory();
        if (history != null)
        {
            MboRemote h = history.add(NOACCESSCHECK);
            String[][] fields = {{"status", status}, {"changeby", getUserName()}, {"memo", memo}};
            for (String[] f : fields)
            {
                if (h.getMboValueInfoStatic(f[0]) != null)
                {
                    h.setValue(f[0], f[1], noChecks);
                }
            }
            if (h.getMboValueInfoStatic("changedate") != null)
            {
                h.setValue("changedate", date, noChecks);
            }
        }
        handler.postStatusChange(current, status, date, memo);
    }
}
