/*
 * Dialog bean that starts associating a price schedule with the application's ticket, or removes
 * the one it has.
 */
package psdi.plusp.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.plusp.app.ticket.PlusPTicketRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPTicketModifyPSBean extends DataBean
{

    public PlusPTicketModifyPSBean()
    {
    }

    public int plusPAssociatePS()
            throws MXException, RemoteException
    {
        PlusPTicketRemote ticket = (PlusPTicketRemote)app.getAppBean().getMbo();
        
        // With no schedule yet, the parent's plusppsfilter is set to FILTERED, which the price
        // schedule lookup reads as filtered mode; on closed tickets flag 7 is cleared first. A
        // ticket that already has a schedule gets psAlreadyApplied.
        if(ticket.isNull("plusppricesched"))
        {
            if (ticket.isClosed())
                ticket.setFlag(7L, false);

            parent.setValue("plusppsfilter", "FILTERED");
            return 2;
        } else
        {
            throw new MXApplicationException("pluspservprov" , "psAlreadyApplied", new String[] {
            ticket.getName()
            });
        }
    }

    public int removePS()
            throws MXException, RemoteException
    {
        // The ticket is the owner of this bean's record, and the app bean saves only when removePS
        // returns true.
        PlusPTicketRemote ticket = (PlusPTicketRemote)getMbo().getOwner();
        if(ticket.removePS())
        {
            app.getAppBean().save();
            sessionContext.queueRefreshEvent();
        }
        return 1;
    }
}
