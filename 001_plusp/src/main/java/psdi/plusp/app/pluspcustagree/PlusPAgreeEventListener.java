/*
 * Single-use event listener. It registers itself for a topic when constructed and keeps the
 * status-change values it was given. When an event carries the exact agreement object it was built
 * for, it calls changeChildrenStatus with those values and then unregisters.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.server.MXServer;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.util.MXException;

public class PlusPAgreeEventListener implements EventListener
{
	/**
	 * Id returned by register; removeListener needs it together with event to unregister.
	 */
	private int subscriptionId;
	private PluspAgreeStateful agreestate = null;
	private String status = null;
	private String memo = null;
	private Date date = null;
	private String event = null;
	private long modifier = 0;
	
	/**
	 * Topic patterns ending in a wildcard, for callers to pass as event.
	 */
	public static final String EVENT_AGREESTATUS = "maximo.pluspagreement.statuschange.*";
	
	public static final String EVENT_AGREERATESTATUS = "maximo.pluspratesched.statuschange.*";
		
	public PlusPAgreeEventListener(PluspAgreeStateful agmt, String status, Date date, String memo, long accessModifier, String event) throws MXException, RemoteException
	{
		subscriptionId = MXServer.getEventTopicTree().register(event, this);
		this.agreestate = agmt;
		this.status = status;
		this.date = date;
		this.memo = memo;
		this.modifier = accessModifier;
		this.event = event;
	}

	public void removeListener() throws MXException
	{
		MXServer.getEventTopicTree().unregister(event, subscriptionId);
	}

	public void eventAction(EventMessage em) throws MXException
	{
		Object obj = em.getEventObject();
		// Identity comparison, so events for any other object are ignored and the listener stays
		// registered.
		if (obj == agreestate)
		try
		{
			agreestate.changeChildrenStatus(status, date, memo, modifier);			
		}catch (RemoteException e)
		{
			e.printStackTrace();	
		}catch (MXException mxe) 
		{
			throw mxe;
		}
		finally
		{
			// This finally belongs to the try inside the if, so unregistration happens after a
			// matching event whether changeChildrenStatus succeeds or throws.
			removeListener();
		}
	} 

	/**
	 * Accepts every message.
	 */
	public boolean eventValidate(EventMessage em) throws MXException
	{
		return true;
	}

	public void postCommitEventAction(EventMessage em) throws MXException
	{
	}

	public void preSaveEventAction(EventMessage em) throws MXException
	{
	}
}
