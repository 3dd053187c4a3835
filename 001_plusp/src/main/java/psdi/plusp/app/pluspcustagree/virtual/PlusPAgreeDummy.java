/*
 * Non-persistent record with no fields or behavior of its own; its constructor just hands the
 * owning set to the superclass.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusPAgreeDummy extends NonPersistentMbo implements MboRemote {
    public PlusPAgreeDummy(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
}
