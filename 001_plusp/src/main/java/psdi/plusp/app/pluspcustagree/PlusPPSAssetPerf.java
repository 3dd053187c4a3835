/*
 * Holds an asset-performance price line. The line copies its keys from the owner schedule on add.
 * Deletion is allowed only while an owning service agreement is active. Save stamps the owner's
 * changeBy and changeDate. Copies leave out the line's id and its agreement links.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXException;
import psdi.util.MXSession;

public class PlusPPSAssetPerf extends PlusPPriceSchedRevDup implements MboConstants, PlusPPSAssetPerfRemote
{

	public PlusPPSAssetPerf(MboSet ms) throws MXException, RemoteException
	{
		super(ms);

	}
	/**
	 * Pre-populates the required fields when a new service price schedule is added through the Asset Performance Set
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();

		MboRemote mboowner = this.getOwner();

		// The first four values are written with NOACCESSCHECK, so they are set even where the
		// user could not edit those fields.
		this.setValue("PRICESCHEDULE", mboowner.getString("priceschedule"), MboConstants.NOACCESSCHECK);
		this.setValue("ORGID", mboowner.getString("orgid"), MboConstants.NOACCESSCHECK);
		this.setValue("AGREEMENT", mboowner.getString("agreement"), MboConstants.NOACCESSCHECK);
		this.setValue("revisionnum", mboowner.getInt("revisionnum"), NOACCESSCHECK);
		// SANUM alone uses a different flag value from the four keys above.
		this.setValue("SANUM", mboowner.getString("sanum"), 11L);
	}
	/**
	 * Checks that the owning service agreement is active before deleting.
	 */
	public void canDelete() throws MXException, RemoteException
	{
		// The superclass check runs first. The active check then applies only when the owner is a
		// service agreement.
		super.canDelete();
		MboRemote owner = this.getOwner();

		if(owner instanceof PlusPServiceAgreementRemote){
			((PlusPServiceAgreementRemote)owner).isActive(true);
		}
	}

	@Override
	public void save() throws MXException, RemoteException
	{
		// Stamping the owner before super.save() keeps the owner's change audit in step with every
		// saved child line.
		MboRemote parent = this.getOwner();
			
		String username = this.getUserName();
		
		parent.setValue("changeBy", username, 11L);
		
		java.util.Date currentDate = MXSession.getSession().getDate();
		
		parent.setValue("changeDate", currentDate, 11L);
		
		super.save();
	}

	@Override
	protected boolean skipCopyField(MboValueInfo mvi) throws MXException, RemoteException
	{
		// A duplicate must receive a fresh id and its own agreement and SANUM, so these three
		// fields are skipped. All other fields go to the superclass rule.
		if (mvi.getName().equalsIgnoreCase("PLUSPPSASSETPERFID")) { //primary key is not copied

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

	
}
