/*
 * Non-persistent set whose rows are PlusPRPStatusDummy records.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusPRPStatusDummySet extends NonPersistentMboSet {

    public PlusPRPStatusDummySet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        // The new record is given this set as its owner, not the ms argument.
        return new PlusPRPStatusDummy(this);
    }
}
