/*
 * Non-persistent set whose members are PlusPAgreeDummy records; the framework calls getMboInstance
 * each time this set needs a new member.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusPAgreeDummySet extends NonPersistentMboSet implements MboSetRemote {
    public PlusPAgreeDummySet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        // Passes this set rather than the ms argument, so each new record is bound to this set.
        return new PlusPAgreeDummy(this);
    }
}
