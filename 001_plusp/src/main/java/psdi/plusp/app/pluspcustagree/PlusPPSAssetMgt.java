/*
 * Manages an asset-management price line under a schedule. On add it takes its keys from the
 * owner. Deletion and adds are gated on the owning service agreement being active. Save stamps the
 * owner. A copy leaves out the id and agreement links. A fixed price is accepted only together
 * with a trans type.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;

public class PlusPPSAssetMgt extends PlusPPriceSchedRevDup implements PlusPPSAssetMgtRemote
{
	public PlusPPSAssetMgt(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
	/*
	 * @see psdi.mbo.Mbo#init()
	 */
	@Override
	public void init() throws MXException
	{
		// The method only delegates to the superclass and adds no setup of its own.
		super.init();
	}
	/**
	 * Pre-populates the required fields when a new asset management service price schedule is added through the AssetMgtSet
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();

		MboRemote mboowner = this.getOwner();

		// The four keys are taken from the owner, so add() needs an owner. SANUM follows with its
		// own flags.
		this.setValue("PRICESCHEDULE", mboowner.getString("priceschedule"), 2L);
		this.setValue("ORGID", mboowner.getString("orgid"), 2L);
		this.setValue("AGREEMENT", mboowner.getString("agreement"), 2L);
		this.setValue("revisionnum", mboowner.getInt("revisionnum"), 2L);
		this.setValue("SANUM", mboowner.getString("sanum"), 11L);
	}
	/**
	 * Checks that the owning service agreement is active before deleting.
	 */
	public void canDelete() throws MXException, RemoteException
	{
		super.canDelete();
		MboRemote owner = this.getOwner();

		// Only a service-agreement owner is asked to confirm it is active. Any other owner leaves
		// the decision to super.canDelete().
		if(owner instanceof PlusPServiceAgreementRemote){
			((PlusPServiceAgreementRemote)owner).isActive(true);
		}
	}

	@Override
	public void save() throws MXException, RemoteException
	{
		// The owner's changeBy and changeDate are set before the line itself is saved, so that
		// both are written in the same save.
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
		// Case-insensitive matching means a field named agreement or Agreement is skipped just the
		// same.
		if (mvi.getName().equalsIgnoreCase("PLUSPPSASSETMGTID")) { //primary key is not copied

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

	public void clearClassification() throws RemoteException, MXException {
		// The classification is cleared with a fixed set of flags rather than through a plain
		// setValueNull.
		setValueNull("classstructureid", 18L);		
	}

	/**
	 * A fixed price requires a trans type.
	 */
	public void appValidate() throws MXException,RemoteException
	{
		super.appValidate();
		// A record with no fixed price passes whatever its trans type. For example, a fixed price
		// of 500 with an empty trans type throws notNullTransType.
		if (!this.isNull("fixedprice") && this.isNull("transtype")) {
            throw new MXApplicationException("pluspagree", "notNullTransType");
        } 

	}

	
}
