/*
 * Status handler that changes a record's status by writing the new status and date straight into
 * that record's status and statusdate fields. It performs no authorization check of its own, and
 * it defers post-change work to the base handler.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

public class PlusPPricesStatusHandler extends StatusHandler {
    /**
     * Holds the record passed to the constructor, so changeStatus can write to it directly.
     */
    private StatefulMbo parent = null;

    public PlusPPricesStatusHandler(StatefulMbo sm) {
        super(sm);
        parent = sm;
    }

    /**
     * Left empty, so this check accepts every desired status.
     */
    public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException {
    }

    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException,
            RemoteException {
        // Writing with NOVALIDATION_AND_ACTION keeps the status field's own validation and actions
        // from running on this write.
        parent.setValue("status", desiredStatus, MboConstants.NOVALIDATION_AND_ACTION | MboConstants.NOACCESSCHECK);
        parent.setValue("statusdate", date, MboConstants.NOVALIDATION_AND_ACTION | MboConstants.NOACCESSCHECK);
    }

    public void postStatusChange(String currentStatus, String status, Date asOfDate, String memo) throws MXException,
            RemoteException {
        super.postStatusChange(currentStatus, status, asOfDate, memo);
    }
}
