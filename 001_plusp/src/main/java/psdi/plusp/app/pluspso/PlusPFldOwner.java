/*
 * Person field for the owner; after a non-null owner is set it clears ownergroup, so choosing an
 * owner here empties the owner group.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.app.person.FldPersonID;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldOwner extends FldPersonID {

	public PlusPFldOwner(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}
	
    public void action() throws MXException, RemoteException
    {
        if (this.getMboValue().isNull() == false)
        {
            this.getMboValue("ownergroup").setValueNull(11L);
        }
    
    
    }
}
