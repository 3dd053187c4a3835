/*
 * KPI row of a service agreement whose add only sets slanum from the owner's sanum, without
 * calling the base add.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLAKPI;
import psdi.app.sla.SLAKPIRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA KPI
 */
public class PlusPSLAKPI extends SLAKPI
		 implements SLAKPIRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLAKPI(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	/**
	 * Set initial properties for this record.
	 */
	public void add() throws MXException, RemoteException {
		// The owner is read on each add and must be non-null and expose sanum.
		MboRemote owner = getOwner();

		this.setValue("slanum", owner.getString("sanum"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
	}

}
