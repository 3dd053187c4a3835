/*
 * In init, the set climbs the owner chain to the top record and keeps it if it is a response plan.
 * canAdd then calls isActive(true) on that plan, and PlusPEscalationNotification reads the same
 * two fields in canDelete.
 */
package psdi.plusp.app.escalation;

import java.rmi.RemoteException;

import psdi.app.escalation.EscalationNotificationSet;
import psdi.app.escalation.EscalationNotificationSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanRemote;
import psdi.util.MXException;

/**
 * The custom escalation notification set.
 */
public class PlusPEscalationNotificationSet extends EscalationNotificationSet
		implements EscalationNotificationSetRemote {
	public PlusPEscalationNotificationSet(MboServerInterface ms)
			throws RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPEscalationNotification(ms);
	}

	@Override
	public void canAdd() throws MXException {
		super.canAdd();
		// canAdd declares only MXException, so a RemoteException is printed and not passed on.
		try {
			if (isPlusPResponsePlan)
				respOwner.isActive(true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These fields are package-private so the notification records can read them. They stay false
	 * and null unless init finds a response plan.
	 */
	boolean isPlusPResponsePlan;
	PlusPResponsePlanRemote respOwner = null;

	@Override
	public void init() throws MXException, RemoteException {
		super.init();

		MboRemote tOwner = getTopOwner(this);
		if (tOwner != null && tOwner.isBasedOn("PLUSPRESPPLAN")) {
			// remember the response plan at the top of the owner chain
			isPlusPResponsePlan = true;
			respOwner = (PlusPResponsePlanRemote) tOwner;
		}

	}

	private MboRemote getTopOwner(MboSetRemote mboset) throws RemoteException,
			MXException {
		// A set with no owner returns its current record as the top of the chain; otherwise the
		// method recurses into the owner's set.
		if (mboset.getOwner() == null)
			return mboset.getMbo();
		return getTopOwner(mboset.getOwner().getThisMboSet());
	}
}
