/*
 * Non-persistent record that adds nothing to NonPersistentMbo; PlusPRPStatusDummySet creates it.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusPRPStatusDummy extends NonPersistentMbo {

    public PlusPRPStatusDummy(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
}
