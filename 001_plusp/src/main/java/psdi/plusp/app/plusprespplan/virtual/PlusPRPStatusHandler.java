/*
 * Status handler for a stateful record. It refuses any move to the internal DRAFT status, hands
 * other checks to StatusHandler, and applies a change by writing status and statusdate straight
 * onto the record. The pre-change, post-change and authorization hooks do nothing.
 */
package psdi.plusp.app.plusprespplan.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPRPStatusHandler extends StatusHandler {

    private StatefulMbo parent;

    public PlusPRPStatusHandler(StatefulMbo sm) {
        super(sm);
        parent = null;
        parent = sm;
    }

    public void preStatusChange(String currentStatus, String status, Date asOfDate, String memo) throws MXException, RemoteException {
    }

    public void postStatusChange(String currentStatus, String status, Date asOfDate, String memo) throws MXException, RemoteException {
    }

    public void checkStatusChangeAuthorization(String desiredExternalStatus) throws MXException, RemoteException {
    }

    public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException {
        // The desired status is translated through the PLUSPRPSTATUS value list first, so any
        // external value that maps to DRAFT is refused as well. The comparison ignores case.
        String desiredMaxStatus = parent.getTranslator().toInternalString("PLUSPRPSTATUS", desiredStatus);
        if ("DRAFT".equalsIgnoreCase(desiredMaxStatus))
        {
            // The record's sanum is the message's only parameter.
            throw new MXApplicationException("pluspservprov", "cannotChangeStatusBackDraft", new Object[] {
                parent.getString("sanum")
            });
        } else
        {
            super.canChangeStatus(currentStatus, desiredStatus, accessModifier);
            return;
        }
    }

    /**
     * Only the two fields are written. currentStatus and memo are not used here.
     */
    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException, RemoteException {
        parent.setValue("status", desiredStatus, 11L);
        parent.setValue("statusdate", date, 11L);
    }
}
