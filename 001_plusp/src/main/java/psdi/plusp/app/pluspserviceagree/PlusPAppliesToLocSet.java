/*
 * Creates each location row as a PlusPAppliesToLoc; canAdd is inherited from the base set, which
 * defers to the owning agreement.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAppliesToLocSet extends PlusPAppliesToTableSet implements PlusPAppliesToLocSetRemote {

	public PlusPAppliesToLocSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPAppliesToLoc(ms);
	}

}
