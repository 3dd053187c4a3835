/*
 * Contact record whose add copies the customer field from its owner record after the superclass
 * add.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPCustContact extends Mbo implements PlusPCustContactRemote
{
	public PlusPCustContact(MboSet ms)
			throws MXException, RemoteException {
		super(ms);
	}


    /**
     * Adds a contact and copies the customer from the owner record.
     */
    public void add() throws MXException, RemoteException
    {        
        MboRemote owner = getOwner();
        // Without an owner this throws before super.add runs, so no contact is added.
        if (owner == null)
        {
            throw new MXApplicationException("PlusPCustContact", "ownerNull");
        }
        super.add();
        setValue("customer", owner.getString("customer"), 11L);
    }

}
