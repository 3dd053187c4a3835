/*
 * Virtual set of all planned fee charges, built by ShowAllPlanMboSet over the PLUSPWPGENBILL
 * object.
 */
package psdi.plusp.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.ShowAllPlanMboSet;
import psdi.mbo.MboRemote;

public class PlusPShowAllPlanFeeChargeSet extends ShowAllPlanMboSet
{
    public PlusPShowAllPlanFeeChargeSet(MboRemote owner)
        throws RemoteException
    {
        super(owner, "PlusPShowAllPlanFeeChargeSet", "PLUSPWPGENBILL");
    }

    
}
