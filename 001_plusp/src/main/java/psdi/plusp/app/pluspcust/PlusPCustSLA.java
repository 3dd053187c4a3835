package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Link between a customer and a service level agreement.
 */
public class PlusPCustSLA extends Mbo implements PlusPCustSLARemote
{
	
	public PlusPCustSLA(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Adds the record and fills in the SLA number or the customer
	 * from the owner record.
	 */
	public void add() throws MXException, RemoteException
	{        
        // The owner is checked before super.add(), so no row is added without one.
        MboRemote owner = getOwner();
        if (owner == null)
        {
            throw new MXApplicationException("slalog", "ownerNull");
        }
        super.add();
        // SLA is tested first. An SLA owner fills slaNum from saNum, a PLUSPCUSTOMER owner fills
        // customer, and any other owner fills neither.
        if(owner.isBasedOn("SLA"))
        {
			setValue("slaNum", owner.getString("saNum"), 11L);
        }
        else if(owner.isBasedOn("PLUSPCUSTOMER"))
        {
        	setValue("customer", owner.getString("customer"), 11L);
        }
        
   }
}
