/*
 * Set whose only custom step is the factory method: every record it loads or adds is built as a
 * PlusPBillBatch, so batch behavior lives in that class.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** 
 * This class represents different pluspbillbatch records
 * 
 *	
 */
public class PlusPBillBatchSet extends MboSet implements PlusPBillBatchSetRemote 
{
	public PlusPBillBatchSet(MboServerInterface ms) throws MXException, RemoteException 
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		PlusPBillBatch pbb = new PlusPBillBatch(ms);	
		return pbb;
	}

}
