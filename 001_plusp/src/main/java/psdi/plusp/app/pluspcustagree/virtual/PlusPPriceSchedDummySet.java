/*
 * Non-persistent set whose members are PlusPPriceSchedDummy records, created one by one through
 * getMboInstance.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusPPriceSchedDummySet extends NonPersistentMboSet implements MboSetRemote {
    public PlusPPriceSchedDummySet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        // Binds each new record to this set, not to the ms argument.
        return new PlusPPriceSchedDummy(this);
    }
}
