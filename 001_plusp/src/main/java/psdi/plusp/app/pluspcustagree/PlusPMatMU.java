/*
 * Handles a material markup line under a price schedule. Adding a line copies its keys from the
 * owner. The line's status decides whether commodity, commoditygroup and markup can be edited.
 * Saving stamps the owner with who changed it and when. A copy leaves out the line's own id and
 * its agreement links. Deleting is allowed only while an owning service agreement is active.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXException;
import psdi.util.MXSession;

public class PlusPMatMU extends PlusPPriceSchedRevDup implements PlusPMatMURemote
{
	public PlusPMatMU(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	@Override
	public void fieldAccessForStatus(String status) throws RemoteException
	{
		// These are the only fields whose flags change with the status.
		String[] fields =
		{
				"commodity", "commoditygroup", "markup"
		};

		// Statuses are compared ignoring case. The seven listed here set flag 7 on the fields.
		if (status.equalsIgnoreCase("APPR") // Approved
				|| status.equalsIgnoreCase("EXPIRE") // Expired
				|| status.equalsIgnoreCase("SUSPND") // Suspended
				|| status.equalsIgnoreCase("CANCEL") // Cancelled
				|| status.equalsIgnoreCase("CLOSE") // Closed
				|| status.equalsIgnoreCase("WSTART") // Waiting on Start Date
				||status.equalsIgnoreCase("REVISED") //Revised
		)
		{
			setFieldFlag(fields, 7L, true);
		}
		else if (status.equalsIgnoreCase("DRAFT") // Draft
				||status.equalsIgnoreCase("WAPPR") //Waiting on Approval
				||status.equalsIgnoreCase("PNDREV")//pending revision
				)
		{
			// Any status not listed in either branch leaves the flags as they were.
			setFieldFlag(fields, 7L, false);
		}
	}

	/**
	 * Pre-populates the required fields when a new material markup is added through the MatMU Set
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();

		MboRemote mboowner = this.getOwner();

		// The owner's priceschedule is stored as SCHEDULE here, while the other schedule classes
		// store it as PRICESCHEDULE.
		this.setValue("SCHEDULE", mboowner.getString("priceschedule"), 2L);
		this.setValue("ORGID", mboowner.getString("orgid"), 2L);
		this.setValue("AGREEMENT", mboowner.getString("agreement"), 2L);
		this.setValue("revisionnum", mboowner.getInt("revisionnum"), 2L);
		// SANUM is set with different flags from the four values above.
		this.setValue("SANUM", mboowner.getString("sanum"), 11L);
	}

	@Override
	protected void save() throws MXException, RemoteException
	{
		// The owner is stamped before super.save(), so its changeBy and changeDate reflect this
		// child edit. An owner is required, because getOwner() is dereferenced without a null
		// check.
		MboRemote parent = this.getOwner();
			
		String username = this.getUserName();
		
		parent.setValue("changeBy", username, 11L);
		
		// The date comes from the session, not from the local clock.
		java.util.Date currentDate = MXSession.getSession().getDate();
		
		parent.setValue("changeDate", currentDate, 11L);
		
		super.save();
	}
	
	@Override
	protected boolean skipCopyField(MboValueInfo mvi) throws MXException, RemoteException
	{
		// Names are compared ignoring case. Only the id, AGREEMENT and SANUM are skipped here, and
		// every other field is decided by the superclass.
		if (mvi.getName().equalsIgnoreCase("PLUSPPSMATMUID")) { //primary key is not copied

			return true;
		}
	
		if (mvi.getName().equalsIgnoreCase("AGREEMENT")) {

			return true;
		}
		
		if (mvi.getName().equalsIgnoreCase("SANUM")) {

			return true;
		}

		return super.skipCopyField(mvi);
	}
	
	/**
	 * Checks that the owning service agreement is active before deleting.
	 */
	public void canDelete() throws MXException, RemoteException {
		super.canDelete();
		MboRemote owner = this.getOwner();

		// Under an owner that is not a service agreement, deletion rests only on
		// super.canDelete().
		if(owner instanceof PlusPServiceAgreementRemote){
			((PlusPServiceAgreementRemote)owner).isActive(true);
		}
	}
}
