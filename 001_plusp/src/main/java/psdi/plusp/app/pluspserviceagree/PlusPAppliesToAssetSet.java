/*
 * Factory set for applies-to-asset rows. The framework calls getMboInstance for each row, which
 * returns a PlusPAppliesToAsset, and the add check comes from the base set.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAppliesToAssetSet extends PlusPAppliesToTableSet implements PlusPAppliesToAssetSetRemote {

	public PlusPAppliesToAssetSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPAppliesToAsset(ms);
	}

}
