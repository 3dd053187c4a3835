/* Stand-in for the host platform's ticket object (base of service requests, incidents and problems); the status list is named after the ticket class. */
package psdi.app.ticket;

import java.util.Iterator;
import psdi.util.MXException;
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

    protected StatusHandler getStatusHandler()
    {
        return new StatusHandler(this);
    }

    public String getStatusListName()
    {
        return getName() + "STATUS";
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

    /* A closed ticket is never being edited as history here. */
    public boolean isTicketInEditHist() throws MXException, RemoteException
    {
        return false;
    }
}
