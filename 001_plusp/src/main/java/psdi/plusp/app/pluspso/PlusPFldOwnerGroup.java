/*
 * Person-group field for the owner group; setting a non-null group clears owner, the mirror of
 * PlusPFldOwner, so each field replaces the other.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.app.persongroup.FldPersonGroup;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldOwnerGroup extends FldPersonGroup {

	public PlusPFldOwnerGroup(MboValue mbv) throws MXException {
		super(mbv);
	}

    public void action() throws MXException, RemoteException
    {
        if (this.getMboValue().isNull() == false)
        {
            this.getMboValue("owner").setValueNull(11L);
        }
    
    
    }
}
