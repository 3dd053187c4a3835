/*
 * Non-persistent record with no behavior of its own; its constructor only passes its owning set to
 * the superclass.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusPPriceSchedDummy extends NonPersistentMbo implements MboRemote {
    public PlusPPriceSchedDummy(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

}
