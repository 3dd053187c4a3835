/*
 * Builds each applies-to field row as a PlusPAppliesToField and extends MboSet directly, so it
 * does not inherit the owner's active check on add.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAppliesToFieldSet extends MboSet implements PlusPAppliesToFieldSetRemote {

	public PlusPAppliesToFieldSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPAppliesToField(ms);
	}

}
