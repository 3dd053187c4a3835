package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspbill.PlusPBillLine;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class checks if one bill line status can be changed to another. To
 * edit the rules for what status changes can happen, edit the
 * <code>statusChangeMatrix</code> object.
 */

public class PlusPLineStatusHandler extends StatusHandler
{
    private PlusPBillLine parent;
    // these are the sorted fields of the bill line statuses
    protected static final int HOLD = 0;
    protected static final int WAPPR = 1;
    protected static final int APPROVED = 2;
    protected static final int DISPUTE = 3;
    protected static final int RESOLVED = 4;
    protected static final int REMOVED = 5;

    // this is the matrix that decides whether one bill line status change is valid or not
    // set up in format [current status][desired status]
    // use this to add other possible status changes
    public static boolean[][] statusChangeMatrix = {
    				//HOLD 	WAPPR 	APPROVED 	DISPUTE 	RESOLVED 	REMOVED
    /*HOLD */ { 	false, 	true, 	true, 		true, 		true, 		false },
    /*WAPPR */{ 	true, 	false, 	true, 		true, 		false, 		false },
    /*APPROVED */{ 	true, 	true, 	false, 		false, 		false, 		false },
    /*DISPUTE */{ 	true, 	true, 	false, 		false, 		true, 		false },
    /*RESOLVED */{ 	true, 	false, 	false, 		true, 		false,		false },
    /*REMOVED */{ 	false, 	false, 	false, 		false, 		false, 		false }
    };

    /**
     * Indexed by status: only APPROVED and RESOLVED lines count toward the batch total.
     */
    public static boolean[] includeInBatchTotalMatrix = { false, false, true, false, true, false };

    public PlusPLineStatusHandler(StatefulMbo sm)
    {
        super(sm);
        parent = (PlusPBillLine) sm;
    }

    /**
     * Case-insensitive; any unknown status gives -1, which makes the matrix lookups throw an array
     * index exception.
     */
    static int convertStatusToInt(String internalStatus)
    {
        if (internalStatus.equalsIgnoreCase("HOLD"))
        {
            return HOLD;
        }
        if (internalStatus.equalsIgnoreCase("WAPPR"))
        {
            return WAPPR;
        }
        if (internalStatus.equalsIgnoreCase("APPROVED"))
        {
            return APPROVED;
        }
        if (internalStatus.equalsIgnoreCase("DISPUTE"))
        {
            return DISPUTE;
        }
        if (internalStatus.equalsIgnoreCase("RESOLVED"))
        {
            return RESOLVED;
        }
        if (internalStatus.equalsIgnoreCase("REMOVED"))
        {
            return REMOVED;
        }
        return -1;
    }

    /**
     * Determines whether or not a status can be changed from
     * <code>currentMaxStatus</code> to <code>desiredMaxStatus</code>. Throws
     * the exception "invalidstatuschange" in the "contract" group if this
     * is not valid, otherwise returns void.
     */
    public void possibleStatusChange(String currentMaxStatus, String desiredMaxStatus) throws MXException, RemoteException
    {
        int row = convertStatusToInt(currentMaxStatus);
        int column = convertStatusToInt(desiredMaxStatus);

        // Both statuses must be internal values, otherwise the lookup fails with -1.
        if (!statusChangeMatrix[row][column])
        {
            throw new MXApplicationException("contract", "invalidstatuschange");
        }
    }

    /**
     * Performs the actions of StatusHandler's changeStatus method, then sets
     * the status and status date of the bill line.
     */
    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo)
            throws MXException, RemoteException
    {
        // Status and status date are written on the bill line after the base change is done.
        super.changeStatus(currentStatus, desiredStatus, date, memo);

        parent.setValue("status", desiredStatus, 1);
        parent.setValue("statusdate", date, 1);
    }

    public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException,
            RemoteException
    {
        super.canChangeStatus(currentStatus, desiredStatus, accessModifier);
        // An access modifier of 11 skips the matrix check, so callers using that value can make
        // any transition the base class permits.
        if (accessModifier != 11)
        {
            possibleStatusChange(currentStatus, desiredStatus);
        }
    }

    public void postStatusChange(String currentStatus, String status, Date asOfDate, String memo) throws MXException,
            RemoteException
    {
        super.postStatusChange(currentStatus, status, asOfDate, memo);
    }

    /**
     * Checks to see whether or not the the <code>newStatus</code> passed in is
     * in the <code>includeInBatchTotalMatrix</code>; if it is in the includeInBatchTotalMatrix, we want to include the
     * line in the overall total price, otherwise we can ignore it. If it does exist
     * return true, otherwise return false.
     */

    protected boolean isStatusInPriceIncrementList(int newStatus)
    {
        return includeInBatchTotalMatrix[newStatus];
    }

    @Override
    public String toInternalStatus(String status) throws MXException
    {
        String internalStatus = parent.getTranslator().toInternalString("PLUSPBILLLINEST", status);
        return internalStatus;
    }

    @Override
    public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException
    {
    }

    /**
     * Determines if the <code>extStatus</code> that is passed in can be billed
     * (if it is in the increment list). If it is in the list, return true, otherwise
     * return false
     */

    public boolean isStatusBillable(String extStatus)
    {
        // Billable here means counted in the batch total, i.e. APPROVED or RESOLVED.
        return isStatusInPriceIncrementList(extStatus);
    }

    /**
     * Converts a status to its index and then calls the
     * isStatusInPriceIncrementList(int) overload.
     */

    private boolean isStatusInPriceIncrementList(String extStatus)
    {
        // An unrecognised status converts to -1 and the lookup then throws instead of returning
        // false.
        int intStatus = convertStatusToInt(extStatus);
        return isStatusInPriceIncrementList(intStatus);
    }

}
