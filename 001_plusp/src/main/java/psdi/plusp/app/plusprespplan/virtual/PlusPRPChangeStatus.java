/*
 * Non-persistent record behind a status-change dialog. When it is added, it sets a flag on the
 * status and changedate fields and fills changedate with the server's current date, so the status
 * change starts with that moment.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPRPChangeStatus extends NonPersistentMbo implements NonPersistentMboRemote {

    public PlusPRPChangeStatus(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    public void add() throws MXException, RemoteException {
        super.add();
        getMboValue("status").setFlag(8L, true);
        getMboValue("changedate").setFlag(8L, true);
        setValue("changedate", MXServer.getMXServer().getDate(), 11L);
    }
}
