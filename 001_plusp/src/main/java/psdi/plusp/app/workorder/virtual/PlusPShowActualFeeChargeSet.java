/*
 * Virtual set of actual fee charges for a work order, built by ShowActualMboSet over the
 * PLUSPGBTRANS object.
 */
package psdi.plusp.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.ShowActualMboSet;
import psdi.mbo.MboRemote;

public class PlusPShowActualFeeChargeSet extends ShowActualMboSet {
    public PlusPShowActualFeeChargeSet(MboRemote owner) throws RemoteException {
        super(owner, "ShowActualFeeCharge", "PLUSPGBTRANS");
    }
}
