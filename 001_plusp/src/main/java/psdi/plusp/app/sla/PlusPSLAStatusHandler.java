/*
 * Guards and performs status changes of a PlusPSLA. canChangeStatus rejects repeating the current
 * status and any return to DRAFT. changeStatus validates criteria and escalation before
 * activating, then writes status and date. It finally tells the agreement whether its escalation
 * should change, asking the user when that escalation is active.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.escalation.EscalationRemote;
import psdi.app.sla.SLAStatusHandler;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusPSLAStatusHandler extends SLAStatusHandler {
	/**
	 * Same object as the base handler's agreement, kept so changeStatus can cast it to PlusPSLA.
	 */
	private StatefulMbo parent = null;

	public PlusPSLAStatusHandler(StatefulMbo sm) {
		super(sm);
		parent = sm;
	}

	public void canChangeStatus(String currentStatus, String desiredStatus,
			long accessModifier) throws MXException, RemoteException {
		if (desiredStatus == null || currentStatus == null)
			return;
		// Compared before translation, so two external values that map to one internal status pass
		// this check.
		if (currentStatus.equalsIgnoreCase(desiredStatus))
			throw new MXApplicationException("pluspservprov", "invalidstatus");
		String currentMaxStatus = parent.getTranslator().toInternalString(
				"SLASTATUS", currentStatus);
		String desiredMaxStatus = parent.getTranslator().toInternalString(
				"SLASTATUS", desiredStatus);
		if (desiredMaxStatus.equalsIgnoreCase("DRAFT")
				&& !currentMaxStatus.equalsIgnoreCase("DRAFT"))
			throw new MXApplicationException("pluspservprov",
					"cannotChangeStatusBackDraft",
					new Object[] { parent.getString("sanum") });
		else
			return;
	}

	public void changeStatus(String currentStatus, String desiredStatus,
			Date asOfDate, String memo) throws MXException, RemoteException {
		PlusPSLA sla = (PlusPSLA) parent;
		String desiredMaxStatus = parent.getTranslator().toInternalString(
				"SLASTATUS", desiredStatus);
		// Only activation validates. Each validation failure is replaced by a fixed sla message,
		// and escalation is checked only when one exists.
		if (desiredMaxStatus.equalsIgnoreCase("ACTIVE")) {
			try {
				sla.validateCriteria();
			} catch (MXException e) {
				throw new MXApplicationException("sla", "invalidSQLSla");
			}
			MboSetRemote escalations = parent.getMboSet("ESCALATION");
			if (!escalations.isEmpty())
				try {
					sla.validateEscalation();
				} catch (MXException e) {
					throw new MXApplicationException("sla", "invalidSQLEsc");
				}
		}
		parent.setValue("status", desiredStatus, 11L);
		parent.setValue("statusdate", asOfDate, 11L);
		// The flag is true unless an active escalation exists and the user's stored answer makes
		// changeEscalation return false.
		if (hasEscalation(sla))
			sla.changeStatus(desiredStatus, true);
		else
			sla.changeStatus(desiredStatus, false);
	}

	boolean hasEscalation(PlusPSLA sla) throws MXException, RemoteException {
		MboSetRemote escalations = sla.getMboSet("ESCALATION");
		if (!escalations.isEmpty()) {
			EscalationRemote escalation = (EscalationRemote) escalations
					.getMbo(0);
			if (escalation.isEscalationActive())
				return changeEscalation();
		}
		return true;
	}

	private boolean changeEscalation() throws MXException, RemoteException {
		MXApplicationYesNoCancelException mxync = new MXApplicationYesNoCancelException(
				"SLAStatusHandler.hasEscalation()", "sla",
				"inactivatestatusone");
		// The answer is read before the interactive check, and non-interactive sessions always get
		// true. -1 means no stored answer, so the question is thrown to the user. The two handled
		// answers post -1 back, clearing it for the next ask, and return false for 4 and true for
		// 2; any other value gives true.
		int userInput = MXApplicationYesNoCancelException.getUserInput(
				"SLAStatusHandler.hasEscalation()", MXServer.getMXServer(),
				parent.getUserInfo());
		UserInfo userInfo = parent.getUserInfo();
		if (!userInfo.isInteractive())
			return true;
		switch (userInput) {
		case -1:
			throw new MXApplicationYesNoCancelException(
					"SLAStatusHandler.hasEscalation()", "sla",
					"inactivatestatusone");

		case 4:
			mxync.postUserInput(MXServer.getMXServer(), -1, parent
					.getUserInfo());
			return false;

		case 2:
			mxync.postUserInput(MXServer.getMXServer(), -1, parent
					.getUserInfo());
			return true;
		}
		return true;
	}
}
