package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class represents the bill batch status history mboset.
 * 
 * 
 */
public class PlusPBatchStatusHistorySet extends MboSet implements PlusPBatchStatusHistorySetRemote
{

	/**
	 * @param ms
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPBatchStatusHistorySet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * Every row this set creates or fetches is a PlusPBatchStatusHistory, so its add() defaults
	 * apply.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		PlusPBatchStatusHistory history = new PlusPBatchStatusHistory(ms);
		return history;
	}

}
