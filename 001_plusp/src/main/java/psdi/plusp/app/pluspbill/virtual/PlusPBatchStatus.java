/*
 * Non-persistent row used to change a bill batch's status. When it is added under a batch, it
 * takes a snapshot of the batch's unique ID, number, organization, current status, description and
 * long description, with the server date as ASOFDATE. The batch number and organization are then
 * locked. Without an owner nothing is copied.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPBatchStatus extends NonPersistentMbo implements
		NonPersistentMboRemote
{
	private static final String[] alwaysReadOnly =
			{ "billbatchnum", "ORGID" };

	public PlusPBatchStatus(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, java.rmi.RemoteException
	{
		super.add();

		final MboRemote owner = this.getOwner();

		if (owner != null)
		{
			// The copies skip access checks, validation and actions, so filling the row does not
			// trigger field logic.
			final long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
			final Date currentDate = MXServer.getMXServer().getDate();
			final String status = owner.getString("status");
			final String billBatchNum = owner.getString("billbatchnum");
			final String orgID = owner.getString("orgid");

			// PLUSPBILLBATCHID holds the owner's unique ID, which ties this row to one exact batch
			// record and not only to its number.
			this.setValue("PLUSPBILLBATCHID", owner.getUniqueIDValue(), flags);
			this.setValue("ASOFDATE", currentDate, flags);
			this.setValue("CURSTATUS", status, flags);
			this.setValue("billbatchnum", billBatchNum, flags);
			this.setValue("ORGID", orgID, flags);
			this.setValue("DESCRIPTION", owner.getString("description"), flags);
			this.setValue("DESCRIPTION_LONGDESCRIPTION",owner.getString("description_longdescription"), flags);

			// these fields are always read only
			this.setFieldFlag(alwaysReadOnly, READONLY, true);
		}
	}

}
