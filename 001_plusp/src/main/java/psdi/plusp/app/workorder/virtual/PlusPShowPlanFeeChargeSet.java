package psdi.plusp.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.ShowPlanMboSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Virtual set of planned fee charges for the PLUSPWPGENBILL object.
 */
public class PlusPShowPlanFeeChargeSet extends ShowPlanMboSet {
	public PlusPShowPlanFeeChargeSet(MboRemote mboRemots) throws RemoteException {

		super(mboRemots, "PlusPShowPlanFeeCharge", "PLUSPWPGENBILL");
	}

	/*
	 * Records the insert position in this set and adds the new record through the current work order's relationship.
	 */
	@Override
	public MboRemote addAtIndex(long accessModifier, int index) throws MXException, RemoteException {
		// Index -1 or past the end appends; other negative indexes insert at the front. For a set
		// of 3, index 5 gives position 3 and index -2 gives 0.
		if ((index != -1) && (index <= mboVec.size())) {
			if (index < 0) {
				addPosition = 0;
			} else {
				addPosition = index;
			}
		} else {
			addPosition = mboVec.size();
		}
		// The record is added through the work order relationship rather than this set, so it
		// belongs to that relationship's set.
		Mbo mbo = ((Mbo) currentWO.getMboSet(relationship).add(accessModifier));
		return mbo;
	}
}
