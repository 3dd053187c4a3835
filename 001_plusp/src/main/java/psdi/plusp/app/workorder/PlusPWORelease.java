package psdi.plusp.app.workorder;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.app.workorder.WORelease;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.RelationInfo;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Release work order that hands its extra billing and pricing behaviour to a PlusPWorkorderUtil
 * built around this record.
 */
public class PlusPWORelease extends WORelease implements PlusPWORemote
{

	/**
	 * Constructor
	 * 
	 * @param ms
	 *            MboSet that owns this Mbo.
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPWORelease(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.mbo.Mbo#init()
	 */
	public void init() throws MXException
	{
		super.init();
		// Runs after the parent init, so the utility sees the record's values and flags as the
		// parent left them.
		woUtil.init();
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.app.workorder.WORelease#save()
	 */
	protected void save() throws MXException, RemoteException
	{
		// The utility works before the parent save, so anything it sets or checks is in place when
		// the parent saves the record.
		woUtil.save(MSG_ASSOCIATE_WITH_BILL_BATCH);
		super.save();
	}

	/**
	 * Adds the record and lets the work order utility set its defaults.
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();
		// Runs after the parent add, so the utility's defaults replace any values the parent set.
		woUtil.add();
	}

	/**
	 * @see psdi.app.workorder.WORemote#recalculatePrices(MboRemote)
	 */
	public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException
	{
		woUtil.recalculatePrices(priceSched);
	}

	/**
	 * @see psdi.app.workorder.WORelease#propagateKeyValue(java.lang.String,
	 *      java.lang.String)
	 */
	public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
	{
		// The key reaches related records only when the utility allows it; otherwise the call does
		// nothing.
		if (woUtil.canPropagateKey())
		{
			super.propagateKeyValue(keyName, keyValue);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.app.workorder.WORelease#modifyLocation()
	 */
	public void modifyLocation() throws RemoteException, MXException
	{
		// Passes release-specific message keys, so the utility shows the wording for a release.
		woUtil.modifyLocation(MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT, MSG_RETAIN_OR_COPY_LOCATION_ADDRESS);
	}
	
	/*
	 * (non-Javadoc)
	 * @see psdi.plusp.app.workorder.PlusPWORemote#resetAddressUserInput()
	 */
	public void resetAddressUserInput() throws RemoteException
	{
		woUtil.resetAddressUserInput();
	}
	
	/**
	 * @see psdi.plusp.app.workorder.PlusPWORemote#setBillBatchWarned(boolean)
	 */
	public void setBillBatchWarned(boolean billBatchWarned) throws RemoteException
	{
		woUtil.setBillBatchWarned(billBatchWarned);
	}
	
	/**
	 * Warning message regarding WO tied to a bill batch. Returns a boolean so
	 * that the AppBean will know to print the message or not.
	 * @return true if user should be warned.
	 * @throws MXException 
	 * @throws RemoteException 
	 * 
	 * @see psdi.plusp.app.workorder.PlusPWORemote#warnAssociatedWithBillBatch()
	 */
	public boolean warnAssociatedWithBillBatch() throws RemoteException, MXException
	{
		return woUtil.warnAssociatedWithBillBatch(MSG_ASSOCIATE_WITH_BILL_BATCH);
		}

	/**
	 * @see psdi.plusp.app.workorder.PlusPWORemote#copyPlanFeeChargeToGBTransSet(psdi.mbo.MboSetRemote)
	 */
	public void copyPlanFeeChargeToGBTransSet(MboSetRemote planGBSet) throws RemoteException, MXException
	{
		woUtil.copyPlanFeeChargeToGBTransSet(planGBSet);
	}

	/**
	 * @see psdi.app.workorder.WORelease#delete(long)
	 */
  public void delete(long accessModifier) throws MXException, RemoteException
  {
    super.delete(accessModifier);
    // The utility runs after the parent delete has finished.
    woUtil.delete(accessModifier);
  }
	
	/**
	 * Unlike the change record, this does not call woUtil.undelete; it undeletes the
	 * pluspwpgenbill set directly.
	 */
	public void undelete() throws MXException, RemoteException
	{
		super.undelete();
		// restore the fee and charge records of this work order as well
    MboSetRemote fees = getMboSet("pluspwpgenbill");
    fees.undeleteAll();
	}
	
	/*
	 * (non-Javadoc)
	 * @see psdi.app.workorder.WORemote#calculateTotals()
	 */
	public void calculateTotals() throws MXException, RemoteException
	{
		PlusPWorkorderUtil.calculateTotals(this, true);
	}

	/**
	 * @see psdi.plusp.app.workorder.PlusPWORemote#initQuote()
	 */
	public void initQuote() throws RemoteException, MXException
	{
		woUtil.initQuote();

	}

	/**
	 * @see psdi.plusp.app.workorder.PlusPWORemote#copyQuoteFields()
	 */
	public void copyQuoteFields() throws RemoteException, MXException
	{
		woUtil.copyQuoteFields();
	}

	/**
	 * Undo the changes to the Quote fields if user cancels the wizard
	 * 
	 * @see psdi.plusp.app.workorder.PlusPWORemote#undoQuoteChanges()
	 */
	public void undoQuoteChanges() throws RemoteException, MXException
	{
		woUtil.undoQuoteChanges();
	}

	/**
	 * Sets the Modify PS flags thru woUtil
	 * 
	 * @throws RemoteException
	 * @throws MXException
	 * 
	 * @see psdi.plusp.app.workorder.PlusPWORemote#setModifyPSFlags()
	 */
	public void setModifyPSFlags() throws RemoteException, MXException
	{
		woUtil.setModifyPSFlags();
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.plusp.app.workorder.PlusPWORemote#removePS()
	 */
	public boolean removePS() throws RemoteException, MXException
	{
		return woUtil.removePS(MSG_REMOVE_PS_WO_BILLING, MSG_REMOVE_PS);
	}

	/*
	 * (non-Javadoc)
	 * @see psdi.plusp.app.workorder.PlusPWORemote#setStreetAddress()
	 */
	public void setStreetAddress() throws MXException, RemoteException
	{
		woUtil.setStreetAddress();
	}

	public PlusPWORemote getPlusPWOforWonum(String wonum) throws MXException, RemoteException {
		return (PlusPWORemote) super.getWOforWonum(wonum);
	}

	public MboRemote getPlusPWOforTask(String taskId) throws MXException, RemoteException {
		return super.getWOforTask(taskId);
	}

	/*
	 * (non-Javadoc)
	 * <p/>
	 * Adds a work order specific field to the field skip list.
	 * 
	 * @see psdi.mbo.Mbo#skipCopyField(psdi.mbo.MboValueInfo)
	 */
	protected boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException
	{
		boolean skipField = super.skipCopyField(mboValueInfo);

		// A field the parent already skips is never passed to the utility, so the utility can only
		// add fields to skip, never remove them.
		if (!skipField)
		{
			// if the super does not want to skip the
			// field, then we will let our peer decide
			// whether or not to skip the field
			skipField = woUtil.skipCopyField(mboValueInfo);
		}

		return skipField;
	}

	/**
	 * @see psdi.mbo.Mbo#copy(psdi.mbo.MboSetRemote, long)
	 * 
	 * After copying, the work order utility duplicates the extra
	 * related records onto the new record.
	 * 
	 */
	public MboRemote copy(MboSetRemote eventSet, long options) throws MXException, RemoteException
	{
		MboRemote newMbo = super.copy(eventSet, options);
		// Runs on the new record returned by the parent copy, not on this one.
		woUtil.duplicateExtraMbos(newMbo);
		return newMbo;
	}

	/* (non-Javadoc)
	 * @see psdi.app.workorder.WO#applyAssetLoc(boolean)
	 */
	@Override
	public void applyAssetLoc(boolean applyLoc) throws MXException, RemoteException
	{
		super.applyAssetLoc(applyLoc);
		woUtil.applyAssetLoc(applyLoc);
	}

	/* (non-Javadoc)
	 * @see psdi.mbo.Mbo#getMboSet(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public MboSetRemote getMboSet(String rname) throws MXException, RemoteException
	{
		initFauxMboSetLookup();
		// Relation names are matched in upper case, so "pluspshowplanfeecharge" and
		// "PLUSPSHOWPLANFEECHARGE" resolve to the same set.
		rname = rname.toUpperCase();
		
		Object faux = fauxMboSetLookup.get(rname);
		if (faux == null)
		{
			return super.getMboSet(rname);
		}
		// A set built earlier is returned as it is, so each record keeps one instance per virtual
		// relation.
		if (faux instanceof MboSetRemote) 
		{
			return (MboSetRemote) faux;
		}
		RelationInfo ri = getMboSetInfo().getRelationInfo(rname);
		// When the relationship is not defined, the normal lookup is used and no virtual set is
		// built.
		if (ri == null)
		{
			return super.getMboSet(rname);
		}

		MboSetRemote mboSet;
		String fauxClassName = (String)faux;
		try
		{
			// The class must have a public constructor that takes a single MboRemote; any
			// reflection failure is reported as "FauxFailure".
			Class fauxClass = Class.forName(fauxClassName);
			
			Constructor fauxConstructor = fauxClass.getConstructor
				(new Class[] {MboRemote.class});
			mboSet = (MboSetRemote)fauxConstructor.newInstance(new Object[] {this});
		} 
		catch (Exception e) 
		{
			throw new MXSystemException("system", "FauxFailure", e);
		}
		
		mboSet.setOwner(this);
		mboSet.setRelationName(rname);
		SqlFormat sf = new SqlFormat(this, ri.getSqlExpr());
		mboSet.setRelationship(sf.format()); 
		
		// The stored set replaces the class name, so reflection runs only once per relation name
		// for each record.
		fauxMboSetLookup.put(rname, mboSet);
		
		return mboSet;
	}

	private void initFauxMboSetLookup() 
	{
		if (fauxMboSetLookup == null)
		{
			fauxMboSetLookup = new HashMap();
			fauxMboSetLookup.put("PLUSPSHOWPLANFEECHARGE", "psdi.plusp.app.workorder.virtual.PlusPShowPlanFeeChargeSet");
			fauxMboSetLookup.put("PLUSPSHOWALLPLANFEECHARGE", "psdi.plusp.app.workorder.virtual.PlusPShowAllPlanFeeChargeSet");
			fauxMboSetLookup.put("PLUSPSHOWACTUALFEECHARGE", "psdi.plusp.app.workorder.virtual.PlusPShowActualFeeChargeSet");
		}
	}
	
	private HashMap fauxMboSetLookup;
  private PlusPWorkorderUtil woUtil = new PlusPWorkorderUtil(this);
  /**
   * Message keys for a release. They hide the constants of the same names in PlusPWORemote.
   */
  private static final String MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT = "releaseAssociateWithCustomerAgreement";
  private static final String MSG_RETAIN_OR_COPY_LOCATION_ADDRESS = "releaseRetainOrCopyLocationAddress";
  private static final String MSG_ASSOCIATE_WITH_BILL_BATCH = "releaseAssociateWithBillBatch";
  private static final String MSG_REMOVE_PS_WO_BILLING = "removePSReleaseExtractedForBilling";
  private static final String MSG_REMOVE_PS = "releaseRemovePS";

}
