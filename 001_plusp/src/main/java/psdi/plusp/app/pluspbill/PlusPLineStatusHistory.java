/*
 * Records one status history row for a bill line. When the row is added under an owning line, it
 * copies the line's status, batch number, line number and organization, and stamps the server date
 * and the session user. It then looks up the line's bill batch to store that batch's status.
 * Without an owner, only the framework's default add runs.
 * PlusPBatchStatusHandler.postStatusChange creates these rows for every line of a batch.
 */
package psdi.plusp.app.pluspbill;

import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPLineStatusHistory extends Mbo implements PlusPLineStatusHistoryRemote
{
	/**
	 * These fields are locked once they are copied from the owning line; BILLBATCHNUM and CHANGEBY
	 * stay editable.
	 */
	private static final String[] alwaysReadOnly =
	{ "LINENUM", "STATUS", "ORGID" };

	public PlusPLineStatusHistory(MboSet ms) throws MXException, java.rmi.RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, java.rmi.RemoteException
	{
		super.add();

		MboRemote owner = this.getOwner();

		if (owner != null)
		{
			// The copies skip access checks, validation and field actions, so filling the row does
			// not set off other field logic.
			long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
			Date currentDT = MXServer.getMXServer().getDate();
			String status = owner.getString("status");
			String billBatchNum = owner.getString("billbatchnum");
			int lineNum = owner.getInt("linenum");
			String orgID = owner.getString("orgid");

			this.setValue("CHANGEDATE", currentDT, flags);
			this.setValue("STATUS", status, flags);
			this.setValue("BILLBATCHNUM", billBatchNum, flags);
			this.setValue("LINENUM", lineNum, flags);
			this.setValue("ORGID", orgID, flags);
			this.setValue("CHANGEBY", this.getUserInfo().getUserName(), flags);
			// get batch status for new batch status field
			final MboRemote billBatch = owner
					.getMboSet("$PLUSPBILLBATCH", "PLUSPBILLBATCH",
							"billbatchnum = :billbatchnum and orgid = :orgid")
					.getMbo(0);
			// getMbo(0) returns null when no batch matches the line's billbatchnum and orgid, and
			// BATCHSTATUS is then left unset.
			if (billBatch != null)
			{
				this.setValue("BATCHSTATUS", billBatch.getString("status"),
						flags);
			}

			// these fields are always read only
			this.setFieldFlag(alwaysReadOnly, READONLY, true);

		}
	}
}
