/*
 * Bill line set whose factory method makes every loaded or added record a PlusPBillLine, so line
 * logic lives in that class.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** 
 * This class represents different pluspbillline records
 * 
 *	
 */
public class PlusPBillLineSet extends MboSet implements PlusPBillLineSetRemote 
{
	public PlusPBillLineSet(MboServerInterface ms) throws MXException, RemoteException 
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		PlusPBillLine pbl = new PlusPBillLine(ms);
		return pbl;
	}

}
