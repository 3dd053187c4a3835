package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Status rules for customer agreements (list PLUSPAGREESTATUS). Changes are checked against
 * statusChangeMatrix. PNDREV and REVISED are only reached through a revision: the handler is built
 * with the record's revision flag, and without it these two statuses are refused.
 */
public class PlusPAgreeStatusHandler extends StatusHandler
{
    /**
     * Value list used to turn a displayed status into its internal value before the matrix lookup.
     */
    public static final String AGREEMENT_STATUS_LIST = "PLUSPAGREESTATUS";

    private StatefulMbo parent;
    /**
     * Fixed when the handler is built. A handler built with false refuses PNDREV and REVISED even
     * where the matrix allows them.
     */
    private boolean isRevision;

    // internal statuses, in the order of the matrix rows and columns
    protected static final int DRAFT = 0;
    protected static final int WAPPR = 1;
    protected static final int PNDREV = 2;
    protected static final int APPR = 3;
    protected static final int WSTART = 4;
    protected static final int REVISED = 5;
    protected static final int EXPIRE = 6;
    protected static final int SUSPND = 7;
    protected static final int CANCEL = 8;
    protected static final int CLOSE = 9;

    /**
     * Must keep the same order as the constants above. convertStatusToInt returns the position in
     * this array, so DRAFT gives 0 and CLOSE gives 9.
     */
    private static final String[] STATUSES =
        { "DRAFT", "WAPPR", "PNDREV", "APPR", "WSTART", "REVISED", "EXPIRE", "SUSPND", "CANCEL", "CLOSE" };

    // statusChangeMatrix[fromStatus][toStatus] = true if the change is allowed
    public static boolean[][] statusChangeMatrix =
    {
                    // DRAFT  WAPPR  PNDREV APPR   WSTART REVISED EXPIRE SUSPND CANCEL CLOSE
        /*DRAFT  */ {  false, true,  true,  true,  false, false,  false, false, true,  false },
        /*WAPPR  */ {  true,  false, false, true,  false, false,  false, false, true,  false },
        /*PNDREV */ {  false, false, false, true,  false, false,  false, false, true,  false },
        /*APPR   */ {  false, false, false, false, false, true,   true,  true,  true,  true  },
        /*WSTART */ {  false, false, false, true,  false, false,  false, true,  true,  false },
        /*REVISED*/ {  false, false, false, false, false, false,  false, false, false, false },
        /*EXPIRE */ {  false, false, false, false, false, false,  false, false, false, true  },
        /*SUSPND */ {  false, false, false, true,  false, false,  false, false, true,  true  },
        /*CANCEL */ {  false, false, false, false, false, false,  false, false, false, false },
        /*CLOSE  */ {  false, false, false, false, false, false,  false, false, false, false }
    };

    public PlusPAgreeStatusHandler(StatefulMbo sm, boolean isRevision)
    {
        super(sm);
        this.parent = sm;
        this.isRevision = isRevision;
    }

    /**
     * Index of an internal status in the matrix, in any letter case; -1 when unknown.
     */
    static int convertStatusToInt(String internalStatus)
    {
        // A null status skips the loop and yields -1.
        for (int i = 0; internalStatus != null && i < STATUSES.length; i++)
        {
            if (STATUSES[i].equalsIgnoreCase(internalStatus))
                return i;
        }
        return -1;
    }

    public String toInternalStatus(String status) throws MXException
    {
        return parent.getTranslator().toInternalString(AGREEMENT_STATUS_LIST, status);
    }

    /**
     * Refuses an unknown status, a change the matrix does not allow, and a change into PNDREV or
     * REVISED outside a revision.
     */
    public void possibleStatusChange(String currentStatus, String desiredStatus) throws MXException, RemoteException
    {
        int row = convertStatusToInt(toInternalStatus(currentStatus));
        int column = convertStatusToInt(toInternalStatus(desiredStatus));

        // For example, DRAFT to PNDREV and APPR to REVISED are in the matrix but are still refused
        // unless isRevision is set. The REVISED, CANCEL and CLOSE rows are all false, so those
        // statuses are final.
        if (row == -1 || column == -1 || !statusChangeMatrix[row][column]
                || ((column == PNDREV || column == REVISED) && !isRevision))
        {
            throw new MXApplicationException("contract", "invalidstatuschange");
        }
    }

    public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException,
            RemoteException
    {
        // The base checks run first, then the agreement rules.
        super.canChangeStatus(currentStatus, desiredStatus, accessModifier);
        possibleStatusChange(currentStatus, desiredStatus);
    }

    /**
     * No authorization check is performed.
     */
    public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException
    {
    }

    /**
     * Writes the new status and its date; the agreement's own changeStatus then handles WSTART and
     * the previous revision.
     */
    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException,
            RemoteException
    {
        // Written without validation, field actions or access checks. The status field's own rules
        // therefore do not run again from this write, and a read-only status field does not block
        // it.
        parent.setValue("status", desiredStatus, MboConstants.NOVALIDATION_AND_ACTION | MboConstants.NOACCESSCHECK);
        parent.setValue("statusdate", date, MboConstants.NOVALIDATION_AND_ACTION | MboConstants.NOACCESSCHECK);
    }
}
