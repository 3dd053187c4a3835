/*
 * Set for line status history rows; it makes the framework build each row as
 * PlusPLineStatusHistory so that the owner-copying add() runs.
 */
package psdi.plusp.app.pluspbill;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPLineStatusHistorySet extends MboSet implements
		PlusPLineStatusHistorySetRemote
{
	public PlusPLineStatusHistorySet(MboServerInterface ms)
			throws MXException, java.rmi.RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException,
			java.rmi.RemoteException
	{
		return new PlusPLineStatusHistory(ms);
	}

}
