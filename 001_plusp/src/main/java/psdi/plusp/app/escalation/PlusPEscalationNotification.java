/*
 * Escalation notification whose delete check also calls isActive(true) on the response plan at the
 * top of its set's owner chain. It reads the flag and owner that PlusPEscalationNotificationSet
 * sets in init.
 */
package psdi.plusp.app.escalation;

import java.rmi.RemoteException;

import psdi.app.escalation.EscalationNotification;
import psdi.app.escalation.EscalationNotificationRemote;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXException;

public class PlusPEscalationNotification extends EscalationNotification
		implements EscalationNotificationRemote {

	public PlusPEscalationNotification(MboSet ms) throws RemoteException {
		super(ms);
	}

	boolean isOwnedByRespPlan() {
		return ((PlusPEscalationNotificationSet) getThisMboSet()).isPlusPResponsePlan;
	}

	PlusPServiceAgreementRemote getRespOwner() {
		return ((PlusPEscalationNotificationSet) getThisMboSet()).respOwner;
	}

	public void canDelete() throws MXException, RemoteException {
		super.canDelete();
		// Runs after the inherited checks, so those are applied first.
		if (isOwnedByRespPlan())
			getRespOwner().isActive(true);

	}

}
