/*
 * Each history row added under a bill batch is stamped with the current user and server date. It
 * copies the batch's status, batch number and organization. The three copied fields are then
 * flagged together.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * This class represents the bill batch status history mbo
 * 
 * 
 */
public class PlusPBatchStatusHistory extends Mbo implements PlusPBatchStatusHistoryRemote
{

	/**
	 * Field names that add() copies from the owner and then passes to a single setFieldFlag call.
	 */
	private final static String[] alwaysReadOnly = { "billbatchnum", "STATUS", "ORGID" };

	public PlusPBatchStatusHistory(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, RemoteException
	{
		super.add();

		MboRemote owner = getOwner();
		// A row created with no owner keeps none of these values and gets no field flags.
		if (owner != null)
		{
			long flag = 11L;
			Date actualDate = MXServer.getMXServer().getDate();
			String status = owner.getString("status");
			String billBatchNum = owner.getString("billbatchnum");
			String orgId = owner.getString("orgid");
			String changeBy = getUserInfo().getUserName();
			setValue("CHANGEBY", changeBy, flag);
			setValue("CHANGEDATE", actualDate, flag);
			setValue("STATUS", status, flag);
			setValue("billbatchnum", billBatchNum, flag);
			setValue("ORGID", orgId, flag);
			setFieldFlag(alwaysReadOnly, 7L, true);
		}
	}

}
