/*
 * Pre-bill variant of the bill batch: it is the same as PlusPBillBatch except that status changes
 * go through PlusPPreBatchStatusHandler.
 */
package psdi.plusp.app.pluspbill;

import psdi.mbo.MboSet;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspbill.virtual.PlusPPreBatchStatusHandler;
import psdi.util.MXException;

public class PlusPPreBillBatch extends PlusPBillBatch implements PlusPPreBillBatchRemote
{

	public PlusPPreBillBatch(MboSet ms) throws MXException, java.rmi.RemoteException
	{
		super(ms);
	}
	
	protected StatusHandler getStatusHandler() {
		return new PlusPPreBatchStatusHandler(this);
	}	
	
}
