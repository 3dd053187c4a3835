/*
 * Price-schedule revision row that, whenever a key is propagated, ignores which key and value were
 * passed and copies revisionnum and agreement from its owner.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPPriceSchedRevDup extends Mbo implements MboRemote {

	public PlusPPriceSchedRevDup(MboSet ms) throws RemoteException {
		super(ms);
	}

    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
    {
        MboRemote owner = getOwner();
        // fill the parent keys
		setValue("revisionnum", owner.getString("revisionnum"));
		setValue("agreement", owner.getString("agreement"));
    }
}
