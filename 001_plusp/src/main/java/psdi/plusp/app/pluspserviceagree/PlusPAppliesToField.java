/*
 * Plain row object for applies-to fields, adding nothing to the base Mbo behavior.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAppliesToField extends Mbo implements PlusPAppliesToFieldRemote {

	public PlusPAppliesToField(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

}
