package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.plusp.app.pluspbill.PlusPFldBBStatus;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Status rules for bill batches in the pre-bill application. A pre-bill batch only moves between
 * the statuses that application lists, PREBILL, REVIEWED and BILLED, one step at a time (sending
 * it back in progress or cancelling stays with the bill application), and it cannot move on to
 * REVIEWED or BILLED while any of its lines is still WAPPR.
 * The new status is passed on to the batch's work orders, tickets and sales orders as in the bill
 * application, where PlusPFldBBStatus (the class of the bill batch's status) does it; the pre-bill
 * status has a class that only filters its list.
 * Everything else (review stamp, billing rollups) is inherited from the bill batch rules.
 */
public class PlusPPreBatchStatusHandler extends PlusPBatchStatusHandler
{
    /**
     * The same record given to the base handler. It is kept to read its status field and its
     * lines.
     */
    private StatefulMbo parent;

    // preBillStatusChangeMatrix[fromStatus][toStatus] = true if the change is allowed
    public static boolean[][] preBillStatusChangeMatrix =
    {
                        // INPROGRESS PREBILL REVIEWED BILLED CANCEL
        /*INPROGRESS */ {  false,     true,   false,   false, false },
        /*PREBILL    */ {  false,     false,  true,    false, false },
        /*REVIEWED   */ {  false,     true,   false,   true,  false },
        /*BILLED     */ {  false,     false,  false,   false, false },
        /*CANCEL     */ {  false,     false,  false,   false, false }
    };

    public PlusPPreBatchStatusHandler(StatefulMbo sm)
    {
        super(sm);
        this.parent = sm;
    }

    /**
     * Checks the change against the pre-bill matrix; an unknown status is refused as well.
     */
    public void possibleStatusChange(String currentMaxStatus, String desiredMaxStatus) throws MXException, RemoteException
    {
        int row = toIndex(currentMaxStatus);
        int column = toIndex(desiredMaxStatus);

        // Both -1 checks come first so an unknown status never indexes the matrix. For example,
        // PREBILL to REVIEWED passes, REVIEWED back to PREBILL passes, and PREBILL straight to
        // BILLED is refused.
        if (row == -1 || column == -1 || !preBillStatusChangeMatrix[row][column])
        {
            throw new MXApplicationException("contract", "invalidstatuschange");
        }
        // The line check runs only after the matrix allows the move, and only for forward moves.
        // Going back to PREBILL is allowed even with WAPPR lines.
        if (column == REVIEWED || column == BILLED)
        {
            checkNoLineWaitingApproval();
        }
    }

    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException, RemoteException
    {
        // The base change runs first. The field action then reads the status field itself, not
        // desiredStatus.
        super.changeStatus(currentStatus, desiredStatus, date, memo);
        new PlusPFldBBStatus(parent.getMboValue("status")).action();
    }

    /**
     * Refuses the change while any line of the batch is WAPPR (compared as internal status).
     */
    protected void checkNoLineWaitingApproval() throws MXException, RemoteException
    {
        // Every line of the batch is visited. The first WAPPR line stops the change, and a batch
        // with no lines passes.
        MboSetRemote lineSet = parent.getMboSet("PLUSPBILLBATCH_BILLLINE");
        for (StatefulMboRemote line = (StatefulMboRemote) lineSet.moveFirst(); line != null;
                line = (StatefulMboRemote) lineSet.moveNext())
        {
            // Compares the internal value, ignoring case, so any synonym of WAPPR blocks as well.
            if ("WAPPR".equalsIgnoreCase(line.getInternalStatus()))
            {
                throw new MXApplicationException("pluspservprov", "preBillThereIsAtLeastOneLineWAPPR");
            }
        }
    }

    /**
     * Matrix index of a status as stored on the record, or -1 when it has no internal value.
     */
    private int toIndex(String status) throws MXException
    {
        // A status with no internal value maps to -1, so the caller refuses it before indexing the
        // matrix.
        String internalStatus = toInternalStatus(status);
        return internalStatus == null ? -1 : convertStatusToInt(internalStatus);
    }
}
