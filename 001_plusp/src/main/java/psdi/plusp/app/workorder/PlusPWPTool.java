package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.app.workorder.WPTool;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Tool MBO.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPTool extends WPTool implements PlusPWPToolRemote {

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
    public PlusPWPTool(MboSet ms)
            throws MXException, RemoteException {
        // Builds the record through WPTool unchanged.
        super(ms);
    }

    /**
     * <div class="en">
     * Adds a new record to this table.
     * </div>
     * @throws MXException
     * <div class="en"> - exception</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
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
		// Only a work order owner leads to repricing; the owner is dereferenced without a null
		// check.
		if(owner.isBasedOn("workorder"))
		{

			// The cast requires the work order owner to implement PlusPWORemote.
			PlusPWORemote wo = (PlusPWORemote) owner;

			//get pricesched
			MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
			//get proper price schedule
			MboRemote ps = psSet.getMbo(0);
			// Reprices against the first record of the work order's PLUSPPRICESCHED set, and
			// whether the price changed is not returned.
			PluspPriceCalculator.recalculateToolPrice(this, ps);
		}
    }

	/**
	 * <div class="en">
	 * Deletes the record from this Mbo
	 * </div>
	 * @param modifier
     * <div class="en">long</div>
     * @throws MXException
     * <div class="en"> - exception</div>
	 * @throws RemoteException 
	 * <div class="en"> - exception</div>
	 */
	public void delete(long modifier) throws MXException, RemoteException {

		super.delete(modifier);
	}


	/**
     * <div class="en">
     * Restores this deleted record. 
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
        // The skip list is static and shared across tool records, filled on the first copy check.
        if (!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
        // PLUSPLINEPRICE is skipped when copying, along with the parent's skipped fields.
        if (skipFieldCopy.contains(mvi.getName()))
            return true;
        return false;
    }

    /**
     * <div class="en">
     * Loads PluspWPTool hash set. 
     * </div>
     * @throws psdi.util.MXException MXException
     * @throws java.rmi.RemoteException RemoteException
     */
    protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException
    {
        // The flag is set before the field is added and never reset, so the list is filled once.
        isHashSetLoaded = true;
        skipFieldCopy.add("PLUSPLINEPRICE");
    }

    /**
     * This list belongs to the tool class alone; the other plan classes keep their own.
     */
    protected static HashSet skipFieldCopy = new HashSet();

    protected static boolean isHashSetLoaded = false;
    
    protected void save() throws MXException, RemoteException{
		// The owner's estimated-tool total is refreshed after the line has been persisted.
		super.save();
	   	PlusPAgreementFinder.updateOwnerPriceSum(this, null, "esttool", false);
	}
}
