/*
 * Lets a charge line name a task of its owning work order by task ID, and keeps the line's wonum
 * in step with that choice. initValue records the owner in woForTaskDecoding, but only when it is
 * a work order, and fills in the task ID when wonum already points at a task activity. validate
 * and action both depend on that field, so initValue must have run first. A non-null ID is
 * rejected when there is no owning work order, when the task is unknown or unapproved, or when it
 * does not accept charges. action then points wonum at the chosen task, or back at the parent when
 * the ID is cleared.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.app.workorder.WO;
import psdi.app.workorder.WORemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldTaskID extends MboValueAdapter
{
	/**
	 * Stays null unless the owner is a work order; it is set only in initValue.
	 */
	private WO woForTaskDecoding = null;

	public PlusPFldTaskID(MboValue mbv) throws RemoteException, MXException
	{
		super(mbv);
	}

	@Override
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		MboRemote gbTrans = getMboValue().getMbo();
		MboRemote owner = gbTrans.getOwner();
		// task ids can only be decoded when the owner is a work order

		if (owner != null && owner instanceof WO)
		{
			woForTaskDecoding = (WO) owner;
			// The task ID is written with validation and action skipped, so filling it in does not
			// rewrite wonum.
			WORemote taskWO = woForTaskDecoding.getWOforWonum(getMboValue("wonum").getString());
			if (taskWO != null && taskWO.getBoolean("istask") && taskWO.isBasedOn("WOACTIVITY"))
				getMboValue().setValue(taskWO.getInt("taskid"), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
		}
	}

	@Override
	public void validate() throws MXException, RemoteException
	{
		MboValue thisValue = getMboValue();
		if (!thisValue.isNull())
		{
			// With no owning work order, a task ID cannot be resolved, so any non-null value
			// fails.
			if (woForTaskDecoding == null)
			{

				Object[] params =
					{ thisValue.getColumnTitle(), thisValue.getCurrentValue().toString() };
				throw new MXApplicationException("workorder", "NotValidTaskID", params);
			}
			else
			{
				// A null result means the parent has no task with this ID.
				MboRemote woForThis = woForTaskDecoding.getWOforTask(thisValue.getString());
				if (woForThis == null)
				{
					Object[] params =
						{ thisValue.getColumnTitle(), thisValue.getCurrentValue().toString() };
					throw new MXApplicationException("workorder", "NotValidTaskID", params);
				}
				if (!((WORemote) woForThis).isApproved())
				{
					Object[] params =
						{ thisValue.getColumnTitle(), thisValue.getCurrentValue().toString() };
					throw new MXApplicationException("workorder", "NotAllowedTaskIDActual", params);
				}
				if (!((WORemote) woForThis).getBoolean("woacceptscharges"))
				{
					Object[] param =
						{ ((WORemote) woForThis).getString("parent"), thisValue.getString() };
					throw new MXApplicationException("workorder", "TaskAcceptsChargesNo", param);
				}
			}
		}
	}

	@Override
	public void action() throws MXException, RemoteException
	{
		super.action();
		// Without an owning work order, wonum is left as it is.
		if (woForTaskDecoding == null)
			return;
		// For a non-null ID, the task is looked up again without a null check, so this relies on
		// validate having accepted the ID.
		MboValue mbv = getMboValue();
		// if taskID was null, wonum might still be pointing to an older task. This needs to be set
		// back to parent.
		if (mbv.isNull())
			getMboValue("wonum").setValue(woForTaskDecoding.getString("wonum"), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
		else
			getMboValue("wonum").setValue(woForTaskDecoding.getWOforTask(mbv.getString()).getString("wonum"), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
	}

	public boolean hasList()
	{
		return true;
	}

	/**
	 * get list of tasks of the parent workorder
	 */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		// The owner's SHOWTASKS set is offered only when the owner is based on WORKORDER;
		// otherwise the domain's default list is used.
		MboRemote woOwner = getMboValue().getMbo().getOwner();
		if (woOwner != null && woOwner.isBasedOn("WORKORDER"))
			return woOwner.getMboSet("SHOWTASKS");
		else
			return super.getList();
	}

	/**
	 * Only the access check is skipped, so validate and action still run on the picked task ID.
	 */
	public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
	{
		// Overriding this method makes the value of the taskID field a taskID as opposed to the
		// wonum.
		getMboValue().setValue(sourceMbo.getInt("TASKID"), MboConstants.NOACCESSCHECK);
	}

}
