package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Status rules for bill batches in the pre-bill application. A pre-bill batch only moves between
 * the statuses that application lists, PREBILL, REVIEWED and BILLED, one step at a time (sending
 * it back in progress or cancelling stays with the bill application), and it cannot move on to
 * REVIEWED or BILLED while any of its lines is still WAPPR.
 * Everything else (review stamp, billing rollups) is inherited from the bill batch rules.
 */
public class PlusPPreBatchStatusHandler extends PlusPBatchStatusHandler
{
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

        if (row == -1 || column == -1 || !preBillStatusChangeMatrix[row][column])
        {
            throw new MXApplicationException("contract", "invalidstatuschange");
        }
        if (column == REVIEWED || column == BILLED)
        {
            checkNoLineWaitingApproval();
        }
    }

    /**
     * Refuses the change while any line of the batch is WAPPR (compared as internal status).
     */
    protected void checkNoLineWaitingApproval() throws MXException, RemoteException
    {
        MboSetRemote lineSet = parent.getMboSet("PLUSPBILLBATCH_BILLLINE");
        for (StatefulMboRemote line = (StatefulMboRemote) lineSet.moveFirst(); line != null;
                line = (StatefulMboRemote) lineSet.moveNext())
        {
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
        String internalStatus = toInternalStatus(status);
        return internalStatus == null ? -1 : convertStatusToInt(internalStatus);
    }
}
