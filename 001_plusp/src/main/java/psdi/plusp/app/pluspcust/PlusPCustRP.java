package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Link between a customer and a response plan.
 */
public class PlusPCustRP extends Mbo implements PlusPCustRPRemote {
	
	public PlusPCustRP(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * @see psdi.mbo.Mbo#init()
	 */
	public void init() throws MXException {
		super.init();
		// Only rows that already exist get responseplan flag 7L; a row still being added is left
		// unflagged.
		if (!toBeAdded())
		    setFieldFlag("responseplan", 7L, true);
	}

	/**
	 * Adds the record and fills in the customer or the response plan
	 * from the owner record.
	 * @see psdi.mbo.Mbo#add()
	 */
	public void add() throws MXException, RemoteException
	{        
        // The owner is checked before super.add(), so no link row is added without one.
        MboRemote owner = getOwner();
        if (owner == null)
        {
            throw new MXApplicationException("slalog", "ownerNull");
        }
        super.add();
        // The owner type decides which key is filled: a customer owner sets customer, a response
        // plan owner sets responseplan from its sanum, and any other owner sets neither.
        if ((owner instanceof PlusPCustomerRemote))
        {
        	setValue("customer", owner.getString("customer"), 11L);
        }
        else if ((owner instanceof PlusPResponsePlanRemote))
        {
			setValue("responseplan", owner.getString("sanum"), 11L);
        }
        
   }
}
