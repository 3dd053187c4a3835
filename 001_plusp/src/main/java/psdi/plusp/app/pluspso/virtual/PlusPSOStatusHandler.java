/*
 * Enforces the status rules for a sales order. A requested change first passes the framework's
 * base check. Its current and desired values are then translated to internal codes and looked up
 * in a fixed transition table. An accepted change writes the new status and its date onto the
 * record, and marks the record as history when the new status is cancelled or closed. The handler
 * keeps the record it was built for and reads and writes it in every step.
 */
package psdi.plusp.app.pluspso.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPSOStatusHandler extends StatusHandler
{

	/**
	 * The same record passed to the base class, kept here so its translator and setValue can be
	 * used directly.
	 */
	private StatefulMbo parent;
	/**
	 * These codes are the row and column indices into statusChangeMatrix, so their order must
	 * match the table's.
	 */
	protected final static int WAPPR                 = 0;
	protected final static int APPROVED              = 1;
	protected final static int CAN                   = 2;
	protected final static int COMPLETE              = 3;
	protected final static int CLOSE                 = 4;
	protected final static int HISTEDIT              = 5;


	public PlusPSOStatusHandler(StatefulMbo sm)
	{
		super(sm);
		parent = sm;
	}

	/**
	 * Matching ignores case, and any value not listed returns -1.
	 */
	static int convertStatusToInt(String internalStatus){
		if (internalStatus.equalsIgnoreCase("WAPPR"))
			return WAPPR;
		else if (internalStatus.equalsIgnoreCase("APPROVED"))
			return APPROVED;
		else if (internalStatus.equalsIgnoreCase("CAN"))
			return CAN;
		else if (internalStatus.equalsIgnoreCase("COMPLETE"))
			return  COMPLETE;
		else if (internalStatus.equalsIgnoreCase("CLOSE"))
			return  CLOSE;
		else if (internalStatus.equalsIgnoreCase("HISTEDIT"))
			return  HISTEDIT;
		return -1;
	}

	public String toInternalStatus(String status) throws MXException
	{
		// Maps the status value shown to users onto its internal code through the PLUSPSOSTATUS
		// value list.
		String internalStatus = parent.getTranslator().toInternalString("PLUSPSOSTATUS",status);

		return internalStatus;
	}

	 /**
	  * Rows are the current status and columns the desired one, both in the order of the codes
	  * above. For example, WAPPR to APPROVED reads row 0, column 1, which is true. COMPLETE allows
	  * only CLOSE (row 3, column 4). The CAN, CLOSE and HISTEDIT rows are all false, so no change
	  * leaves them, and the diagonal is false, so a status cannot be set to itself.
	  */
	 public static boolean [][] statusChangeMatrix = {
	                { false,       true,    true,       true,     true,        false},  //WAPPR
	                { true,        false,    true,       true,     true,       false},  //APPROVED
	                { false,       false,   false,     false,     false,       false},   //CAN
	                { false,       false,    false,     false,    true,        false},  //COMPLETE
	                { false,       false,   false,      false,    false,       false},  //CLOSE
	                { false,       false,    false,     false,    false,       false}    //HISTEDIT
	        };


	 public void possibleStatusChange(String currentMaxStatus, String desiredMaxStatus) throws MXException,RemoteException
	 {
	        // Rules for the Status Change
	                int row = convertStatusToInt(toInternalStatus(currentMaxStatus));
	                int column = convertStatusToInt(toInternalStatus(desiredMaxStatus));

	        // A false cell rejects the change with the contract invalidstatuschange message.
	        if (statusChangeMatrix[row][column] == false )     {
	            throw new MXApplicationException("contract", "invalidstatuschange");
	        }
	    }

	 public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException,RemoteException
	 {
	        parent.setValue("status", desiredStatus, 9L);
	        parent.setValue("statusdate", date, 9L);
	        // The desired status is translated again so that the history check compares internal
	        // codes, not the displayed values.
	        int column = convertStatusToInt(toInternalStatus(desiredStatus));
	        // flag the record as history when status is closed or cancelled
	        if (column == CLOSE || column == CAN)
	       	parent.setValue("historyflag", true, 3L);

	 }

	// Check authorization for a status change.  At this point, it will only ever allow the change
	// because we have already checked to see if we can change the status.  This is just being done
	// for completion.
	    public void checkStatusChangeAuthorization(String desiredStatus) throws MXException,RemoteException
	    {
	    	
	    }

    public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException,RemoteException 
    {
    	// The base class checks run first, so the transition table is consulted only after they
    	// pass.
    	super.canChangeStatus(currentStatus, desiredStatus, accessModifier);
    	possibleStatusChange(currentStatus, desiredStatus);
    }

    /**
     * Beyond the null check on the record, nothing is updated for the new status.
     */
    public void updateMboForStatus(String status) throws MXException,RemoteException    
    {
    	if (parent == null)
    		return;
    }
}
