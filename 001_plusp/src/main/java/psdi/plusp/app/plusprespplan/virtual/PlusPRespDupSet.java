/*
 * Non-persistent set whose getMboInstance makes each new row a PlusPRespDup owned by the ms
 * argument it receives.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class PlusPRespDupSet extends NonPersistentMboSet implements NonPersistentMboSetRemote {

    public PlusPRespDupSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusPRespDup(ms);
    }
}
