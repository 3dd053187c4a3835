package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * Change-status set for bill batches.
 */
public class PlusPBatchStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote
{

	public PlusPBatchStatusSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * Creates the correct Mbo Instance
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, java.rmi.RemoteException
	{
		return new PlusPBatchStatus(ms);
	}

	/**
	 * Returns a bill batch set filtered on the bill batch number of the given
	 * mbo.
	 * @throws RemoteException
	 * @throws MXException
	 */
	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, java.rmi.RemoteException
	{

		// create the set of the object that owns this change status ( not the
		// this set itself )
		MboSetRemote changeSet = this.getMboServer().getMboSet(getOwner().getName(), getUserInfo());

		// filter on the bill batch number of the given mbo
		SqlFormat sqf = new SqlFormat(mbo, "billbatchnum = :billbatchnum");
		changeSet.setWhere(sqf.format());
		changeSet.reset();
		return changeSet;
	}

}
