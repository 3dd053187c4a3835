package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Validates a bill batch's end date against the bill lines already generated for it.
 */
public class PlusPFldBillEndDate extends MboValueAdapter
{
	public PlusPFldBillEndDate(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		MboValue mbv = getMboValue();
		PlusPBillBatch billBatch = (PlusPBillBatch) mbv.getMbo();

		if (!mbv.getMbo().toBeAdded())
		{
			// when added, there is no line for checking the date
			// get billLine set - Can't set the bill end date earlier than the current date of bill lines
			MboSetRemote billBatchSet = billBatch.getMboSet("$PLUSPBILLLINE", "PLUSPBILLLINE", "orgid=:orgid and billbatchnum=:billbatchnum");
			
			// check whether there is bill lines belong to this bill batch
			// if there is no bill lines, then the date is free to change       		   		
			// if there is bill lines, the date can only be changed to late date
			
			Date date = mbv.getDate();
			Date previousDate = billBatch.getBillEndDate();
			// Once lines exist, the date cannot be cleared or moved earlier than the batch's
			// current end date.
			if (billBatchSet.count()>0 && (date == null || date.before(previousDate)))
			{
				throw new MXApplicationException("pluspservprov", "billenddate");
			}
		}
	}
}
