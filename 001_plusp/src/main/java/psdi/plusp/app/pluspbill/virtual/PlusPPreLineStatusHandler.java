package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMbo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Status rules for bill lines in the pre-bill application. The pre-bill line set leaves out HOLD
 * and REMOVED lines, so a line cannot be put on hold or removed from there; the other changes
 * follow the bill line rules, and the totals and billable statuses are inherited.
 */
public class PlusPPreLineStatusHandler extends PlusPLineStatusHandler
{
    // preBillStatusChangeMatrix[current status][desired status]
    public static boolean[][] preBillStatusChangeMatrix = {
                        //HOLD   WAPPR  APPROVED DISPUTE RESOLVED REMOVED
        /*HOLD     */ {  false,  true,  true,    true,   true,    false },
        /*WAPPR    */ {  false,  false, true,    true,   false,   false },
        /*APPROVED */ {  false,  true,  false,   false,  false,   false },
        /*DISPUTE  */ {  false,  true,  false,   false,  true,    false },
        /*RESOLVED */ {  false,  false, false,   true,   false,   false },
        /*REMOVED  */ {  false,  false, false,   false,  false,   false }
    };

    public PlusPPreLineStatusHandler(StatefulMbo sm)
    {
        super(sm);
    }

    /**
     * Both statuses are translated to internal values first; an unknown status is refused.
     */
    public void possibleStatusChange(String currentMaxStatus, String desiredMaxStatus) throws MXException, RemoteException
    {
        int row = toIndex(currentMaxStatus);
        int column = toIndex(desiredMaxStatus);

        // Both -1 checks come first so an unknown status never indexes the matrix. No row allows
        // HOLD or REMOVED as the target. A HOLD line may still move to WAPPR, APPROVED, DISPUTE or
        // RESOLVED. APPROVED may only go back to WAPPR.
        if (row == -1 || column == -1 || !preBillStatusChangeMatrix[row][column])
        {
            throw new MXApplicationException("contract", "invalidstatuschange");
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
