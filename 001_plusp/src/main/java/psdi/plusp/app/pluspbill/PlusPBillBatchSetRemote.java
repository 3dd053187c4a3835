package psdi.plusp.app.pluspbill;

import psdi.mbo.MboSetRemote;

/** 
 * This is the interface for different BillBatch sets
 * 
 *	
 */
public interface PlusPBillBatchSetRemote extends MboSetRemote
{

	/**
	 * Name of the relationship from a bill batch to its bill lines.
	 */
	String PLUSPBILLBATCH_BILLLINE = "PLUSPBILLBATCH_BILLLINE";

}
