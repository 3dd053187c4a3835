/*
 * Non-persistent set whose members are PlusPRevision records, so every record it adds fills itself
 * from the set's owning agreement.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class PlusPRevisionSet extends NonPersistentMboSet implements NonPersistentMboSetRemote {
    public PlusPRevisionSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {

        // Binds the new record to this set, not to the ms argument.
        return new PlusPRevision(this);
    }
}
