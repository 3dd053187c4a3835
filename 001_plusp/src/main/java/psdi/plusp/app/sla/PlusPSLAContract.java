/*
 * Link row between an agreement and a contract, whose add fills the key field from whichever side
 * owns it. This add does not call the base add.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.contract.labor.LaborViewRemote;
import psdi.app.contract.lease.LeaseViewRemote;
import psdi.app.contract.master.MasterViewRemote;
import psdi.app.contract.purch.PurchViewRemote;
import psdi.app.contract.warranty.WarrantyViewRemote;
import psdi.app.sla.SLAContract;
import psdi.app.sla.SLAContractRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Contract
 */
public class PlusPSLAContract extends SLAContract
		 implements SLAContractRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLAContract(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	public void add() throws MXException, RemoteException {

		MboRemote owner = getOwner();
		// An agreement owner supplies slanum from its sanum; a purchase, master, labor, lease or
		// warranty contract view supplies contractnum. Any other owner, including null, leaves
		// both fields unset.
		if (owner instanceof PlusPSLARemote) {
			setValue("slanum", owner.getString("sanum"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		}
		else if (owner instanceof PurchViewRemote
				|| owner instanceof MasterViewRemote
				|| owner instanceof LaborViewRemote
				|| owner instanceof LeaseViewRemote
				|| owner instanceof WarrantyViewRemote) {
			setValue("contractnum", owner.getString("contractnum"), MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
		}
	}

}
