/*
 * Collection of price rows. getMboInstance builds each member as a PlusPPrices tied to this set,
 * passing this rather than the ms argument.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPPricesSet extends MboSet implements PlusPPricesSetRemote {
	public PlusPPricesSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		Mbo mbo = new PlusPPrices(this);
		return mbo;
	}
}
