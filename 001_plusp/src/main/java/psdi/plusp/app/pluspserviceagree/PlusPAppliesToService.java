/*
 * Applies-to-service row with no behavior beyond the owner key copying and locking of its base.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAppliesToService extends PlusPAppliesToTable implements PlusPAppliesToServiceRemote {

	public PlusPAppliesToService(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
}
