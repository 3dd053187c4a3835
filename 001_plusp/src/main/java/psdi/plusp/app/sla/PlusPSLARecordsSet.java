/*
 * Set of agreement link rows for one owner record that hands that owner to PlusPSLAFinder to
 * recalculate measurements, clear target dates, list agreements that can still be chosen, and
 * apply agreements. The owner is cast to Mbo, so it must be a local business object.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLARecordsSet;
import psdi.app.sla.SLARecordsSetRemote;
import psdi.app.sla.SLAUtil;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Records
 */
public class PlusPSLARecordsSet extends SLARecordsSet implements
		SLARecordsSetRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLARecordsSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	/**
	 * Return instance of component object
	 * 
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,
			RemoteException {
		return new PlusPSLARecords(ms);
	}

	public void modifySLA() throws MXException, RemoteException {
		// The finder is built without an owner here and in clearTargetDates; the owner is passed
		// on the call instead.
		MboRemote mbo = getOwner();
		PlusPSLAFinder slaFinder = new PlusPSLAFinder();

		slaFinder.calculateMeasurements((Mbo)mbo);
	}

	public void clearTargetDates() throws MXException, RemoteException {
		MboRemote mbo = getOwner();
		PlusPSLAFinder slaFinder = new PlusPSLAFinder();

		slaFinder.clearTargetDates((Mbo)mbo);
		
	}

	public MboSetRemote getSLAsToSelect(boolean showAll)
			throws MXException, RemoteException {
		MboRemote mbo = getOwner();
		// Excludes the slanum values already in this set, so listed agreements are not yet linked;
		// showAll goes to the finder unchanged.
		String where = SLAUtil.buildExcludingWhere("slanum", "slanum", this);
		
		PlusPSLAFinder slaFinder = new PlusPSLAFinder((Mbo)mbo);

		MboSetRemote slasToSelect = slaFinder.getAppliableSLAsAsMboSet(where, showAll);
		return slasToSelect;
	}


	public void applySLA() throws MXException, RemoteException {
		// The finder is built around the owner, and applySLAs works from that owner.
		MboRemote mbo = getOwner();
		PlusPSLAFinder slaFinder = new PlusPSLAFinder((Mbo)mbo);

		slaFinder.applySLAs();
	}

}
