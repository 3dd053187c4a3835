/*
 * Reacts to a price change on a transaction line by setting its price-adjustment flag. When the
 * line belongs to a bill line, the old and new prices are passed to that bill line so it can
 * update its totals.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldBillPrice extends MboValueAdapter
{
	public PlusPFldBillPrice(MboValue mbv) 
	{
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException 
	{
		super.action();	
		MboRemote trans = getMboValue().getMbo();
		// Records that are not PLUSPGBTRANS carry the flag in plusppriceadj.
		if (!trans.isBasedOn("PLUSPGBTRANS")){
			trans.setValue("plusppriceadj", true, 2L);
		}
		else{
			// PLUSPGBTRANS records flag the adjustment in priceadj
			trans.setValue("priceadj", true, 2L);
		}
		
		MboRemote owner=trans.getOwner();
		// updateTotalValues receives the change as an old and new pair; a price moved from 100 to
		// 120 passes 100 and 120.
		if (owner != null && owner.isBasedOn("PlusPBillLine"))
		{
			PlusPBillLineRemote boMbo = (PlusPBillLineRemote)owner;
			double oldValue = getMboValue().getPreviousValue().asDouble();
			double newValue = getMboValue().getDouble();			
			boMbo.updateTotalValues(oldValue,newValue);
		}	
		
	}
}
