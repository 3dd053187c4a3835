/*
 * Pushes a bill batch's status onto every work order, ticket and sales order tied to the batch by
 * orgid and bill batch number, then runs the default action. The previous and new external values
 * are first translated to internal values through the batch's status list, and propagation needs
 * both translations to be found.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

public class PlusPFldBBStatus extends MboValueAdapter {
    
	public PlusPFldBBStatus(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException,RemoteException {
		MboValue mbv = getMboValue();
		PlusPBillBatch billBatch = (PlusPBillBatch) mbv.getMbo();
		String statusListName = ((StatefulMbo) billBatch).getStatusListName();
		
		String oldStatus = getTranslator().toInternalString(statusListName, mbv.getPreviousValue().asString(), billBatch);
		String status = getTranslator().toInternalString(statusListName, mbv.getString(), billBatch);
		
		if (oldStatus != null && status != null && oldStatus != status){
			
			// get WO set - update all associated WO's bill batch status value
			String whereClause = "orgid = :orgid and pluspbillbatch = :billbatchnum";
			// Each set is walked by index until getMbo returns null. Work orders and tickets match
			// on pluspbillbatch and receive pluspbbstatus, while sales orders match on billbatch
			// and receive bbstatus.
			MboSetRemote woSet = billBatch.getMboSet("$PLUSPBILLWO", "WORKORDER", whereClause);
			
			MboRemote wo;
			int i = 0;
			while ((wo = woSet.getMbo(i)) != null){
			    // The internal status value, not the displayed one, is written to each record.
			    wo.setValue("pluspbbstatus", status, 2L);	    
				i++;
			}
			
			// Ticket
			whereClause = "orgid = :orgid and pluspbillbatch = :billbatchnum";
			MboSetRemote tktSet = billBatch.getMboSet("$PLUSPBILLTKT", "TICKET", whereClause);
			
			MboRemote tkt;
			i = 0;
			while ((tkt = tktSet.getMbo(i)) != null){
			    tkt.setValue("pluspbbstatus", status, 2L);	    
				i++;
			}

			// Sales Order
			
			whereClause = "orgid = :orgid and billbatch = :billbatchnum";
			MboSetRemote soSet = billBatch.getMboSet("$PLUSPBILLSO", "PLUSPSALESORDER", whereClause);
			MboRemote so;
			i = 0;
			while ((so = soSet.getMbo(i))!=null)
			{
				so.setValue("bbstatus", status, 2L);
				i++;
			}
		}
		       
		// The default action runs only after the related records have been updated.
		super.action();
	}
}
