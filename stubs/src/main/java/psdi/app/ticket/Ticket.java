/* Stand-in for the host platform's ticket object (base of service requests, incidents and problems); the status list is named after the ticket class. */
package psdi.app.ticket;

import java.util.Date;
import java.util.Iterator;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.mbo.MboValueInfo;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;

public class Ticket extends StatefulMbo implements TicketRemote
{
    public Ticket(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* A closed ticket is history: it is read-only. */
    public void init() throws MXException
    {
        super.init();
        try
        {
            setFlag(READONLY, getBoolean("historyflag"));
        }
        catch (RemoteException e)
        {
            throw new MXSystemException("system", "remoteexception", e);
        }
    }

    protected StatusHandler getStatusHandler()
    {
        return new StatusHandler(this);
    }

    /* The status history, where the object has one (TKSTATUS). */
    protected psdi.mbo.MboSetRemote getStatusHistory() throws MXException, RemoteException
    {
        return getMboSetInfo().getRelationInfo("TKSTATUS") == null ? null : getMboSet("TKSTATUS");
    }

    /* SRSTATUS, INCIDENTSTATUS or PROBLEMSTATUS after the ticket's class, also when it is read as a TICKET. */
    public String getStatusListName()
    {
        try
        {
            return (isNull("class") ? getName() : getString("class")) + "STATUS";
        }
        catch (MXException | RemoteException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /* Closing a ticket makes it history. */
    public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
    {
        super.changeStatus(status, date, memo, accessModifier);
        if ("CLOSED".equals(getInternalStatus()))
        {
            setValue("historyflag", true, NOCHECKS);
            setFlag(READONLY, true);
        }
    }

    /* A copy gets its own ticket number and starts in the first status. */
    protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
    {
        return java.util.Arrays.asList("TICKETID", "STATUS", "HISTORYFLAG").contains(mvi.getName());
    }

    /* Copies the template's fields that the ticket also has (keys and status excepted) onto the ticket. */
    public void applyTemplate(TKTemplateRemote template) throws MXException, RemoteException
    {
        for (Iterator<MboValueInfo> it = template.getThisMboSet().getMboSetInfo().getAttributes(); it.hasNext();)
        {
            MboValueInfo mvi = it.next();
            String a = mvi.getName();
            if (getMboValueInfoStatic(a) != null && !mvi.isKey() && !a.equals("STATUS") && !template.isNull(a) && !a.equals(getUniqueIDName()))
            {
                setValue(a, template.getString(a), NOACCESSCHECK);
            }
        }
    }

    /* A history ticket whose read-only state was lifted is being edited as history. */
    public boolean isTicketInEditHist() throws MXException, RemoteException
    {
        return getBoolean("historyflag") && !isFlagSet(READONLY);
    }
}
