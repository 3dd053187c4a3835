package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.app.workorder.WPLabor;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Labor MBO.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPLabor extends WPLabor implements PlusPWPLaborRemote {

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
    public PlusPWPLabor(MboSet ms)
            throws MXException, RemoteException {
        // Builds the record through WPLabor unchanged.
        super(ms);
    }

    /**
     * <div class="en">
     * Add a new record to this Mbo 
     * </div>
     * @throws MXException a MXException
     * @throws RemoteException  RemoteException
     */
    public void add() throws MXException, RemoteException {
        super.add();
    }

    /**
     * <div class="en">
     * Refresh price in the plan.
     * </div>
     * @return
     * <div class="en">true if the price changed</div>
     * @throws MXException a MXException
     * @throws RemoteException  RemoteException
     */
    public boolean updatePrice() throws RemoteException, MXException
    {
		//get parent object (workorder)
		MboRemote owner = this.getOwner();
		// Without a work order owner, no price is recalculated and false is returned. The owner is
		// dereferenced directly, so it must not be null.
		if(owner.isBasedOn("workorder"))
		{

			// The cast assumes any work order owner here implements PlusPWORemote.
			PlusPWORemote wo = (PlusPWORemote) owner;

			//get pricesched
			MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
			//get proper price schedule
			MboRemote ps = psSet.getMbo(0);
			// The first record of the owner's PLUSPPRICESCHED set is used as the schedule. The
			// result is the amount by which the price changed.
			double diff = PluspPriceCalculator.recalculateLaborPrice(this, ps);
			
			// Any nonzero change counts, so a change of -0.01 or 3.5 returns true and 0.0 returns
			// false.
			return (diff != 0);
		}
		
		return false;
    }

    /**
     * <div class="en">
     * Delete the record from this Mbo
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
	 * Undelete the record from this Mbo
	 * </div>
	 * @throws MXException a MXException
	 * @throws RemoteException a MXException
	 */
	public void undelete() throws MXException, RemoteException {

		super.undelete();
	}



     protected void setLineCost() throws MXException, RemoteException
    {
        super.setLineCost();
    }

    public void refreshRate() throws MXException, RemoteException {
        super.refreshRate();
    }

    /**
     * <div class="en">
     * Indicates if a field is skipped when copying from planning to actual.
     * </div>
     * @param mvi
     * <div class="en">psdi.mbo.MboValueInfo</div>
     * @return
     * <div class="en">boolean</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
     * @throws MXException 
     * <div class="en"> - exception</div>
     */
    protected boolean skipCopyField(MboValueInfo mvi)
            throws RemoteException, MXException {
        if (super.skipCopyField(mvi))
            return true;
        // The skip list is static and shared by every labor record, so it is filled once per class
        // and then reused.
        if (!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
        // PLUSPLINEPRICE is not carried from the plan to the actual; it is skipped in addition to
        // the fields the parent already skips.
        if (skipFieldCopy.contains(mvi.getName()))
            return true;
        return false;
    }

    protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException
    {
        // The flag is set before the set is filled; nothing here clears either one, so the list
        // only grows.
        isHashSetLoaded = true;
        skipFieldCopy.add("PLUSPLINEPRICE");
    }

    /**
     * This list belongs to the labor class only; material, service and tool keep their own
     * separate lists with the same content.
     */
    protected static HashSet skipFieldCopy = new HashSet();

    protected static boolean isHashSetLoaded = false;
    
    protected void save() throws MXException, RemoteException{
		// The owner's estimated-labor price total is refreshed only after the record has saved, so
		// it includes this line.
		super.save();
	   	PlusPAgreementFinder.updateOwnerPriceSum(this, null, "estlab", false);
	}


}
