/* Stand-in for the host platform's status rules of one stateful object: checks and carries out a status change. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class StatusHandler
{
    private final StatefulMbo mbo;

    public StatusHandler(StatefulMbo sm)
    {
        mbo = sm;
    }

    public StatefulMbo getMbo()
    {
        return mbo;
    }

    public String toInternalStatus(String status) throws MXException
    {
        return mbo.getTranslator().toInternalString(mbo.getStatusListName(), status);
    }

    /**
     * Empty in this stub, so every status change passes, while the host platform's handler checks
     * the user's right to make it.
     */
    public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException
    {
    }

    /* The desired status must be a value of the object's status list; the authorization check runs unless NOACCESSCHECK. */
    public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
    {
        String list = mbo.getStatusListName();
        if (list != null && mbo.getTranslator().toInternalString(list, desiredStatus) == null)
        {
            throw new MXApplicationException("system", "invalidstatus", new Object[] {desiredStatus});
        }
        if ((accessModifier & MboConstants.NOACCESSCHECK) == 0)
        {
            checkStatusChangeAuthorization(desiredStatus);
        }
    }

    /* Brings the object's other fields in line with the new status, once it is stored. */
    public void updateMboForStatus(String status) throws MXException, RemoteException
    {
    }

    /* Runs after the status and its history are written. */
    public void postStatusChange(String currentStatus, String status, Date asOfDate, String memo) throws MXException, RemoteException
    {
    }

    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException, RemoteException
    {
    }
}
