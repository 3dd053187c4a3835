/*
 * Non-persistent record with no fields or behaviour of its own; PlusPRespDupSet creates it.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusPRespDup extends NonPersistentMbo implements NonPersistentMboRemote {

    public PlusPRespDup(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
}
