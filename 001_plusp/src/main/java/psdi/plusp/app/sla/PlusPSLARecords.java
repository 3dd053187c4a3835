/*
 * Link row between a record and an agreement. For owners based on TICKET, init leaves SLANUM
 * editable on new rows and makes it read-only on saved ones.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLARecords;
import psdi.app.sla.SLARecordsRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Records
 */
public class PlusPSLARecords extends SLARecords
		 implements SLARecordsRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLARecords(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	public void init() throws MXException {
		super.init();

		MboRemote owner = getOwner();
		try {
			// The unbraced else belongs to the isNew test, so owners not based on TICKET, or no
			// owner, leave the flag as the base init set it. A RemoteException is only printed,
			// and init still completes.
			if (owner != null)
				if (owner.isBasedOn("TICKET"))
				if (this.isNew())
					setFieldFlag("SLANUM", MboConstants.READONLY, false);
				else
					setFieldFlag("SLANUM", MboConstants.READONLY, true);
		} catch (RemoteException remE) {
			remE.printStackTrace();
		}
	}
}
