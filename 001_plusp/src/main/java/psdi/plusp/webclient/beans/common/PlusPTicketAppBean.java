/*
 * Ticket application bean with extra PlusP handlers: a save that the bill-batch warning can stop,
 * recalculations followed by a page refresh, a price schedule apply handed to PlusPApplier, and a
 * closed-ticket check before fees and charges change.
 */
package psdi.plusp.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.plusp.app.ticket.PlusPTicketRemote;
import psdi.util.MXAccessException;
import psdi.util.MXException;
import psdi.webclient.beans.servicedesk.TicketAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPTicketAppBean extends TicketAppBean {

    public PlusPTicketAppBean()
    {
        super();
    }

    public int SAVE()
            throws MXException , RemoteException 
    {
        PlusPTicketRemote ticket = (PlusPTicketRemote)getMbo();
		// The warning is consulted only for modified tickets that are already in a bill batch;
		// when it returns false the save is skipped, yet the event is still reported as handled.
		if(!ticket.isNull("pluspbillbatch") && ticket.isModified() && !ticket.warnAssociatedWithBillBatch())
            return EVENT_HANDLED;
        
        return super.SAVE();
    }

    public int setStreetAddress()
            throws MXException , RemoteException 
     {
        PlusPTicketRemote ticket = (PlusPTicketRemote)getMbo();
        ticket.setStreetAddress();
        DataBean appBean = (DataBean) app.getAppBean();
        appBean.fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
        return 1;
    }
    
    public int PLUSPVCPRT() throws RemoteException, psdi.util.MXException 
    {
    	PlusPTicketRemote ticket = (PlusPTicketRemote)getMbo();
    	ticket.calculateTotals();
        DataBean appBean = (DataBean) app.getAppBean();
        appBean.fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
        return 2;
    }

	public int APPLYPS() throws MXException ,RemoteException
	{
		WebClientEvent event = sessionContext.getCurrentEvent();
		// PlusPApplier.apply casts this data source to StatefulAppBean for its saves, so the app
		// handler's bean has to be one.
		DataBean appBean = Utility.getDataSource(sessionContext , app.getAppHandler() );
		return PlusPApplier.apply(appBean, sessionContext, event, "PLUSPPRICESCHED");

		
	}
	
	public int PLUSPFC() throws RemoteException, MXException 
	{
		PlusPTicketRemote ticket = (PlusPTicketRemote)getMbo();
		// A closed ticket may change fees and charges only while in edit-history mode; otherwise
		// its status goes into the error.
		if(ticket.isClosed() && !ticket.isTicketInEditHist()) {
			throw new MXAccessException("pluspticket", "cantAddModifyFeesCharges", new Object[] {ticket.getString("status")});
		}
		return 2;
	}
    
}
