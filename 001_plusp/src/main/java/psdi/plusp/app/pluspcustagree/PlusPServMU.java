/*
 * Service markup row on a price schedule, kept in step with its owner. add copies schedule, org,
 * agreement, revision and sanum from the owner after the parent's add runs. save stamps the
 * owner's changeby and changedate first. canDelete makes a service-agreement owner run
 * isActive(true). fieldAccessForStatus locks or unlocks the service, servicegroup and markup
 * fields by agreement status, and skipCopyField keeps the row id, agreement and sanum out of
 * copies.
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

public class PlusPServMU extends PlusPPriceSchedRevDup implements PlusPServMURemote
{
	/**
	 * Default Constructor
	 * @param ms
	 * @throws psdi.util.MXException
	 * @throws java.rmi.RemoteException
	 */
	public PlusPServMU(MboSet ms)throws MXException, RemoteException
	{
		super(ms);
	}
	
	/**
	 * Perform field access control based on the status of the service agreement
	 */
	@Override
	public void fieldAccessForStatus(String status)throws RemoteException{		
		String [] fields = {"service","servicegroup","markup"};
		// Status codes are compared without regard to case, and a status in neither list, such as
		// an unknown code, leaves the field flags as they were.
		if (status.equalsIgnoreCase("APPR") || 
				status.equalsIgnoreCase("EXPIRE")||
				status.equalsIgnoreCase("SUSPND")|| 
				status.equalsIgnoreCase("CANCEL")||
				status.equalsIgnoreCase("CLOSE") ||
				status.equalsIgnoreCase("WSTART")||
				status.equalsIgnoreCase("REVISED")){
			this.setFieldFlag(fields, 7L, true);
		} else if (status.equalsIgnoreCase("DRAFT") || 
				status.equalsIgnoreCase("WAPPR") ||
				status.equalsIgnoreCase("PNDREV")){
			this.setFieldFlag(fields, 7L, false);
		} 
	}

	/**
	 * The add() method is called to initialize a new PlusPServMU object with values from its owner.
	 * @throws psdi.util.MXException
	 * @throws java.rmi.RemoteException
	 */
	public void add()throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();		
		// These run after super.add(), so the owner's values are written last. Note that the
		// owner's priceschedule column feeds this row's schedule field.
		setValue("schedule", owner.getString("priceschedule"), 2L); 
		setValue("orgid", owner.getString("orgid"), 2L); 
		setValue("agreement", owner.getString("agreement"), 2L); 

		setValue("revisionnum", owner.getInt("revisionnum"), 2L); 
		setValue("sanum", owner.getString("sanum"), 11L); 

	}
	protected void save()throws MXException, RemoteException  {
		MboRemote parent = getOwner();
		String userName = getUserName();
		// The owner is stamped before super.save(), so its change user and date are already set
		// when this row is saved.
		parent.setValue("changeby", userName, 11L);
		Date today = MXSession.getSession().getDate();
		parent.setValue("changedate", today, 11L);
		super.save();
	}

	/**
	 * Returning true keeps a field out of a copy. Names are matched without regard to case, and
	 * any other name falls through to the parent's rule.
	 */
	protected boolean skipCopyField(MboValueInfo mvi) throws MXException, RemoteException{
		if(mvi.getName().equalsIgnoreCase("PLUSPPSSERVMUID"))
			return true;
		if(mvi.getName().equalsIgnoreCase("AGREEMENT"))
			return true;
		if(mvi.getName().equalsIgnoreCase("SANUM"))
			return true;
		else
			return super.skipCopyField(mvi);
	}
	
	public void canDelete() throws MXException, RemoteException
	{
		super.canDelete();
		MboRemote owner = getOwner();
		if (owner instanceof PlusPServiceAgreementRemote)
		{
			PlusPServiceAgreementRemote agreement = (PlusPServiceAgreementRemote)owner;
			// The return value of isActive is discarded, so only an exception thrown from it can
			// stop the delete.
			agreement.isActive(true);
		}
	}
}
