package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.app.workorder.WPService;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.util.MXException;

/**
 * <div class="en">
 * Work Order Work Plan Service MBO.
 * </div>
 */
@SuppressWarnings("serial")
public class PlusPWPService extends WPService implements PlusPWPServiceRemote {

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
    public PlusPWPService(MboSet ms)
            throws MXException, RemoteException {
        // Builds the record through WPService unchanged.
        super(ms);
    }

    /**
     * <div class="en">
     * Add a new record to this Mbo 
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
     * @throws MXException a MXException
     * @throws RemoteException RemoteException
     */
    public void updatePrice() throws RemoteException, MXException
    {
		//get parent object (workorder)
		MboRemote owner = this.getOwner();
		// Repricing happens only under a work order; any other owner makes this a no-op. The owner
		// must not be null.
		if(owner.isBasedOn("workorder"))
		{

			// The cast requires the work order owner to implement PlusPWORemote.
			PlusPWORemote wo = (PlusPWORemote) owner;

			//get pricesched
			MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
			//get proper price schedule
			MboRemote ps = psSet.getMbo(0);
			// The first PLUSPPRICESCHED record of the owner is used as the schedule, and the
			// change amount is discarded.
			PluspPriceCalculator.recalculateServicePrice(this, ps);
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
	 * Undo the deletion of the record from this Mbo .
	 * </div>
	 * @throws MXException a MXException
	 * @throws RemoteException RemoteException
	 */
	public void undelete() throws MXException, RemoteException {

		super.undelete();
	}



    /**
     * <div class="en">
     * Indicates if the field is skipped when copying.
     * </div>
     * @param mvi
     * <div class="en">psdi.mbo.MboValueInfo</div>
     * @return
     * <div class="en">true of false</div>
     * @throws MXException 
     * <div class="en"> - exception</div>
     * @throws RemoteException 
     * <div class="en"> - exception</div>
     */
    protected boolean skipCopyField(MboValueInfo mvi)
            throws RemoteException, MXException {
        if (super.skipCopyField(mvi))
            return true;
        // The skip list is static and shared by all service records, so it is filled the first
        // time any of them is copied.
        if (!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
        // PLUSPLINEPRICE is excluded from copies, along with whatever the parent excludes.
        if (skipFieldCopy.contains(mvi.getName()))
            return true;
        return false;
    }

    protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException
    {
        // The flag is raised before the add and never lowered, so the list is filled only once.
        isHashSetLoaded = true;
        skipFieldCopy.add("PLUSPLINEPRICE");
    }

    /**
     * This static list is kept separately for the service class.
     */
    protected static HashSet skipFieldCopy = new HashSet();

    protected static boolean isHashSetLoaded = false;
    
    
    protected void save() throws MXException, RemoteException{
		// The owner's estimated-service total is recomputed once this line has been saved.
		super.save();
	   	PlusPAgreementFinder.updateOwnerPriceSum(this, null, "estsrv", false);
	}
}
