/*
 * Applies service agreements (an SLA, a response plan or a price schedule, chosen by a target
 * object name) to the record held by an application bean. apply turns away records with no site
 * and asks for confirmation when that kind is already on the record. It then touches the response
 * plan field, saves, runs the target set's apply, saves again and shows a message built from the
 * returned ids. Yes/no/cancel prompts raised by the first save are kept per user in a shared
 * static list, and their answers are read back on the next call to decide whether to stop after
 * the first save. The applysla, applyps and applyrp event methods supply the target name.
 */
package psdi.plusp.webclient.beans.common;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import psdi.app.ticket.TicketRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSetRemote;
import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPApplier extends DataBean
{
	/**
	 * Static, so the list is shared by every session and user of this class; it holds
	 * yes/no/cancel message ids raised by the first save, each paired with the user's name.
	 */
	static ArrayList warningMessages = new ArrayList();

	/**
	 * Walks the list under its lock and asks the framework for the answer to each of this user's
	 * stored prompt ids; other users' entries are left alone. The result is 4 or 16 if any of the
	 * user's entries has that answer (the last such one wins), otherwise -1.
	 */
	static int tryToRetrieveANegativeResponse(UserInfo ui)
		throws RemoteException  	{
		synchronized(warningMessages) {
			Iterator it = warningMessages.iterator();
			int toReturn = -1;
			while(it.hasNext()) {
				String[] entry = (String[])it.next();
				if(!entry[0].equals(ui.getUserName()))
					continue;
				String key = entry[1];
				int i = MXApplicationYesNoCancelException.getUserInput(key, MXServer.getMXServer(), ui);
				
				// An entry whose answer comes back as -1 is removed, so later calls no longer ask
				// about it.
				if(i == -1) {
					it.remove();
					continue;
				}
				if(i != 4 && i != 16)
					continue;
				else
					toReturn = i;
			}
			return toReturn;
		}
	}

	/**
	 * Returns the result of the second save on success; the early exits (no site, a 4 or 16
	 * answer, a RemoteException) return EVENT_HANDLED, and confirmation or validation exceptions
	 * propagate to the framework. appbean must be a StatefulAppBean, since both saves cast it.
	 */
	public static int apply(DataBean appbean, SessionContext sessionContext, WebClientEvent event, String targetMbo)
		throws RemoteException, MXException
	{
		DataBean dataBean = appbean;
		MboRemote mbo = dataBean.getMbo();
		try
		{
			if(mbo.isNull("siteid"))
			{
				// These fallback values stay when targetMbo is none of the three known names.
				String key = "wrongkey";
				String group = "wronggroup";
				if (targetMbo.equalsIgnoreCase("PLUSPPRICESCHED"))
				{
					key = "siteEmptyApplyPS";
					group = "pluspservprov";
				}
				else if (targetMbo.equalsIgnoreCase("SLA"))
				{
					key = "siteEmptyApplySLA";
					group = "sla";
				}
				else if (targetMbo.equalsIgnoreCase("PLUSPRESPPLAN"))
				{
					key = "siteEmptyApplyRP";
					group = "pluspservprov";
				}
				Utility.showMessageBox(event, group, key, null);
				return EVENT_HANDLED;
			}
			
			// Throws to ask the user first when agreements of this kind already exist on the
			// record; the re-sent event carries the user's answer, and the check then passes.
			checkAlreadyApplied(event, mbo, targetMbo);
			
			String rpFieldName = "responseplan";
			// On a record set with no responseplan attribute, getMboValueData throws, so the
			// PlusP-prefixed name is used instead.
			try
			{
				mbo.getThisMboSet().getMboValueData(rpFieldName);
			}
			catch(MXApplicationException e)
			{
				rpFieldName = "pluspresponseplan";
			}
			
			// Sets a different value and then restores the old one with the same flags, so the
			// field goes through a change but ends where it started. Null stays null; for example
			// 'RP1' becomes 'P1' and then 'RP1' again.
			if(mbo.isNull(rpFieldName)) 
			{
				mbo.setValue(rpFieldName, "1", 11L);
				mbo.setValueNull(rpFieldName, 11L);
			}
			else
			{
				String rpOldValue = mbo.getString(rpFieldName);
				mbo.setValue(rpFieldName, rpOldValue.substring(1), 11L);
				mbo.setValue(rpFieldName, rpOldValue, 11L);
			}
			UserInfo ui = mbo.getThisMboSet().getUserInfo();
			// Read before the save, so an answer to a prompt from an earlier attempt is known; 4
			// or 16 stops the process after this save.
			int possibleMessageResp = tryToRetrieveANegativeResponse(ui);
			try
			{
				((StatefulAppBean) dataBean).SAVE();
			}
			catch(MXApplicationYesNoCancelException e)
			{
				// Stores which prompt this user was shown so the next call can look up the answer,
				// then rethrows so the framework displays it.
				synchronized(warningMessages) {
					warningMessages.add(new String[] {ui.getUserName(), e.getId()});
				}
				throw e;
			}
			mbo = appbean.getMbo();
			if(possibleMessageResp == 4 || possibleMessageResp == 16)
				return EVENT_HANDLED;
			if(mbo.isBasedOn("WORKORDER"))
				((PlusPWORemote)mbo).setBillBatchWarned(true);
			
			// The set is named '$serviceagreement_' plus the target, e.g. '$serviceagreement_SLA';
			// its apply returns the ids that choose the message below.
			PlusPServiceAgreementSetRemote targetSet = (PlusPServiceAgreementSetRemote)mbo.getMboSet("$serviceagreement_" + targetMbo, targetMbo, "");
			String saId[] = targetSet.apply(mbo);
			
			// The result of this second save becomes apply's return value.
			int retValue = ((StatefulAppBean) dataBean).SAVE();
			
			doEachServiceAgreementSpecificSetting(event, targetMbo, mbo, saId);
		
			return retValue;

		}
		catch(RemoteException e)
		{
			// Remote failures are reported through the bean, and the event still counts as
			// handled.
			dataBean.handleRemoteException(e);
		}
		return EVENT_HANDLED;
	}

	/**
	 * The count of ids picks the message. For SLA, one id names that agreement, several give the
	 * 'apply all' message, and null or none gives not-found; any success also sets SLAAPPLIED to
	 * 1. Response plans show nothing when the first id is blank, and unknown targets show nothing
	 * at all.
	 */
	private static void doEachServiceAgreementSpecificSetting(WebClientEvent event, String targetMbo, MboRemote mbo, String[] saId) throws MXException, RemoteException {
		if("SLA".equals(targetMbo))
		{
			if(saId != null && saId.length > 0)
			{
				mbo.setValue("SLAAPPLIED", 1, 11L);
				if(saId.length == 1) 
					Utility.showMessageBox(event, "pluspservprov", "slaApplied", saId);
				else // when apply all is used
					Utility.showMessageBox(event, "pluspservprov", "SLAsApplied", null);
			}
			else
				Utility.showMessageBox(event, "pluspservprov", "slaNotFound", saId);
		}
		else if("PLUSPRESPPLAN".equals(targetMbo))
		{
			if(saId != null && saId.length > 0)
			{
				if(!saId[0].equals(""))
					Utility.showMessageBox(event, "pluspservprov", "rpApplied", saId);
			}
			else
				Utility.showMessageBox(event, "pluspservprov", "rpNotFound", saId);
		}
		else if("PLUSPPRICESCHED".equals(targetMbo))
		{
			if(saId != null && saId.length > 0)
				Utility.showMessageBox(event, "pluspservprov", "psApplied", saId);
			else
				Utility.showMessageBox(event, "pluspservprov", "psNotFound", saId);
		}
	}

	/**
	 * Only the three known targets have a relationship to check; any other name leaves applied
	 * null and returns without asking. A negative message return means the user has not answered
	 * yet, so the exception is thrown with the record's name as its parameter.
	 */
	private static void checkAlreadyApplied(WebClientEvent event, MboRemote mbo, String targetMbo) throws MXException, RemoteException {
		MboSetRemote applied = null;
		String alreadyApplied = "";
		if("SLA".equals(targetMbo))
		{
			applied = mbo.getMboSet("SLARECORDS");
			alreadyApplied = "slaAlreadyApplied";
		}
		else if("PLUSPRESPPLAN".equals(targetMbo))
		{
			applied = mbo.getMboSet("PLUSPRPRECORDS");
			alreadyApplied = "rpAlreadyApplied";
		}
		else if("PLUSPPRICESCHED".equals(targetMbo))
		{
			applied = mbo.getMboSet("PLUSPPRICESCHED");
			alreadyApplied = "psAlreadyApplied";
		}
			if(applied != null && !applied.isEmpty())
			{
				int msgRet = event.getMessageReturn();
				if(msgRet < 0)
				{ 	
					String[] params = new String[1];
					params[0] = mbo.getName();
					// Ask for confirmation
 					throw new MXApplicationException("pluspservprov", alreadyApplied, params);
				}
			}
	}

	/**
	 * Only the SLA path refuses tickets in edit-history mode; the price schedule and response plan
	 * paths below go straight to apply.
	 */
	public int applysla() throws RemoteException, MXException
	{
		DataBean appBean = (DataBean) app.getAppBean();
		checkForEditHistoryMode(appBean);
		
		WebClientEvent event = sessionContext.getCurrentEvent();
		return apply(appBean, sessionContext , event, "SLA");
	}

	public int applyps() throws RemoteException, MXException
	{
		DataBean appBean = (DataBean) app.getAppBean();
		WebClientEvent event = sessionContext.getCurrentEvent();
		return apply(appBean, sessionContext, event, "PLUSPPRICESCHED");
	}

	public int applyrp() throws RemoteException, MXException
	{
		DataBean appBean = (DataBean) app.getAppBean();
		WebClientEvent event = sessionContext.getCurrentEvent();
		return apply(appBean, sessionContext, event, "PLUSPRESPPLAN");
	}
	
	/**
	 * Records that are not tickets pass without a check.
	 */
	private void checkForEditHistoryMode(DataBean appBean) throws MXException, RemoteException {
		MboRemote mbo = appBean.getMbo();
		if(mbo instanceof TicketRemote)
		{
			TicketRemote tr = (TicketRemote)mbo;
			if(tr.isTicketInEditHist())
			{
				throw new MXApplicationException("sla", "inEditHistMode");
			}
		}
	}
}
