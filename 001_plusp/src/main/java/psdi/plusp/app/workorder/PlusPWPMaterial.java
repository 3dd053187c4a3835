package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.app.workorder.WPMaterial;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Material MBO.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPMaterial extends WPMaterial implements PlusPWPMaterialRemote {

	/**
	 * <div class="en">
	 * Constructor.
	 * </div>
	 * @param ms
	 * <div class="en">psdi.mbo.MboSet</div>
	 * @throws MXException
	 * <div class="en"> - exception</div>
	 * @throws RemoteException 
	 * <div class="en"> - exception</div>
	 */
    public PlusPWPMaterial(MboSet ms)
            throws MXException, RemoteException {
        // Builds the record through WPMaterial unchanged.
        super(ms);
    }

    /**
     * <div class="en">
     * Add a new record to this Mbo .
     * </div>
     * @throws MXException a MXException
     * @throws RemoteException RemoteException
     */
    public void add() throws MXException, RemoteException {
        super.add();
    }

    
    /**
     * <div class="en">
     * Refresh price in the plan.
     * </div>
     * @throws MXException 
     * <div class="en"> - exception</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
     */
    public void updatePrice() throws RemoteException, MXException
    {
		//get parent object (workorder)
		MboRemote owner = getOwner();
		// Only a work order owner triggers repricing; other owners leave the price alone. A null
		// owner would fail on this call.
		if(owner.isBasedOn("workorder"))
		{

			// The cast requires the work order owner to implement PlusPWORemote.
			PlusPWORemote wo = (PlusPWORemote) owner;

			//get pricesched
			MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
			//get proper price schedule
			MboRemote ps = psSet.getMbo(0);
			// Reprices against the first PLUSPPRICESCHED record of the work order; unlike labor,
			// nothing reports whether the price changed.
			PluspPriceCalculator.recalculateMaterialPrice(this, ps);
		}
    }

	/**
	 * <div class="en">
	 * Delete the record from this Mbo.
	 * </div>
	 * @param modifier
	 * <div class="en">Long</div>
	 * @throws MXException a MXException
	 * @throws RemoteException RemoteException
	 */
	public void delete(long modifier) throws MXException, RemoteException {

		super.delete(modifier);
	}


	/**
	 * <div class="en">
	 * Undelete the record from this Mbo.
	 * </div>
	 * @throws MXException a MXException
	 * @throws RemoteException RemoteException
	 */
	public void undelete() throws MXException, RemoteException {

		super.undelete();
	}



    /**
     * <div class="en">
     * Indicates if a field is skipped when copying
     * </div>
     * @param mvi
     * <div class="en">psdi.mbo.MboValueInfo</div>
     * @return
     * <div class="en">true or false</div>
     * @throws MXException 
     * <div class="en"> - exception</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
     */
    protected boolean skipCopyField(MboValueInfo mvi)
            throws RemoteException, MXException {
        if (super.skipCopyField(mvi))
            return true;
        // The skip list is static and shared by all material records, so it is filled once per
        // class.
        if (!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
        // PLUSPLINEPRICE is not copied, on top of any fields the parent class skips.
        if (skipFieldCopy.contains(mvi.getName()))
            return true;
        return false;
    }

    protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException {
        // The flag is set first and never reset, so the list is filled only once.
        isHashSetLoaded = true;
        skipFieldCopy.add("PLUSPLINEPRICE");
    }

    /**
     * This is a separate static list from the labor, service and tool ones, though it holds the
     * same field.
     */
    protected static HashSet skipFieldCopy = new HashSet();

    protected static boolean isHashSetLoaded = false;
    
    public void save() throws MXException, RemoteException
    {
    	// The owner's estimated-material total is updated after the line is saved.
    	super.save();
    	PlusPAgreementFinder.updateOwnerPriceSum(this, null, "estmat", false);
    }

}
