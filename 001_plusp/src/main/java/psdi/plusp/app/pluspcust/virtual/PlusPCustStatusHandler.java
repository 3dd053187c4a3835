/*
 * Checks and applies status changes for a customer record that can be only ACTIVE or INACTIVE.
 * canChangeStatus runs the base check and then possibleStatusChange. That method translates both
 * statuses through the PLUSPCUSTSTATUS list, turns them into matrix indexes, and rejects changes
 * that the customer's relationships block or that the matrix forbids. After the base handler runs,
 * changeStatus writes the new status and date onto the same record the handler was built with.
 */
package psdi.plusp.app.pluspcust.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspcust.PlusPCustomer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPCustStatusHandler extends StatusHandler
{	
	public static final String CUSTOMER_STATUS_LIST = "PLUSPCUSTSTATUS";

	/**
	 * Same object as the one given to super, kept as a StatefulMbo so the handler can reach its
	 * translator and set its fields; possibleStatusChange casts it to PlusPCustomer, so the
	 * handler only works for customer records.
	 */
	private StatefulMbo parent;
	
	protected static final int ACTIVE = 0;
	protected static final int INACTIVE = 1;	
	
	// This matrix defines legal transitions - which origin to desination states
  public static boolean statusChangeMatrix[][] =
  {                         // ACTIVE		INACTIVE
                              // ------    ---------
            /*ACTIVE    */  {  false,		true      },
            /*INACTIVE  */  {  true,			false     }
  };
 
	
	/**
	 * Expects an internal value such as toInternalStatus returns; the match ignores case and any
	 * other value gives -1.
	 */
	static int convertStatusToInt(String internalStatus)
	{
		if (internalStatus.equalsIgnoreCase("ACTIVE"))
			return ACTIVE;
		else if (internalStatus.equalsIgnoreCase("INACTIVE"))
				return INACTIVE;
		else
			return -1;
	}
	
	public PlusPCustStatusHandler(StatefulMbo sm)
	{
		super(sm);
		parent = sm;
	}
	
	/**
	 * Left empty, so no authorization check is added beyond what the base handler does elsewhere.
	 */
	public void checkStatusChangeAuthorization(String desiredstatus) throws MXException, RemoteException
	{		
	}
	
	public String toInternalStatus(String status) throws MXException
	{
		String internalstatus = parent.getTranslator().toInternalString(CUSTOMER_STATUS_LIST, status);
		return internalstatus;
	}

	/**
	 * The relationship checks run before the matrix lookup, so their messages win over
	 * "invalidstatuschange": an inactive parent blocks a change to ACTIVE, and an active associated
	 * customer or an approved agreement blocks a change to INACTIVE.
	 */
	public void possibleStatusChange(String currentstatus, String desiredstatus) throws MXException, RemoteException
	{
		// For example, current "ACTIVE" and desired "INACTIVE" give row 0 and column 1, and
		// statusChangeMatrix[0][1] is true.
		int row = convertStatusToInt(toInternalStatus(currentstatus));
		int column = convertStatusToInt(toInternalStatus(desiredstatus));
		PlusPCustomer customer = (PlusPCustomer)parent;
		boolean custHasParentInStatusINACTIVE = false;
		boolean custHasAssocCustInStatusACTIVE = false;
		boolean custIsAssocWithACustAgreeStatusAPPR = false;
		
		// All three relationship lookups run on every call, even when the desired status makes
		// some of them irrelevant.
		custHasParentInStatusINACTIVE = customer.customerHasAParentThatIsInStatusINACTIVE();
		custHasAssocCustInStatusACTIVE = customer.custHasAnyAssociatedCustInStatusACTIVE();
		custIsAssocWithACustAgreeStatusAPPR = customer.customerIsAssociatedWithACustomerAgreementStatusAPPR();
		
		if (custHasParentInStatusINACTIVE && column == ACTIVE)
			throw new MXApplicationException("pluspservprov", "custHasParentInStatusINACTIVE");
		
		if (custHasAssocCustInStatusACTIVE && column == INACTIVE)
			throw new MXApplicationException("pluspservprov", "custHasAssocCustInStatusACTIVE");
			
		if (custIsAssocWithACustAgreeStatusAPPR && column == INACTIVE)
			throw new MXApplicationException("pluspservprov", "custAssocWithCustAgreeInStatusAPPR");
		
		if (!statusChangeMatrix[row][column])
			throw new MXApplicationException("contract", "invalidstatuschange");
	}

	public void canChangeStatus(String currentstatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
	{
		super.canChangeStatus(currentstatus, desiredStatus, accessModifier);
		possibleStatusChange(currentstatus, desiredStatus);
	}
	
	public void changeStatus(String currentstatus, String desiredstatus, Date datetime, String memo) throws MXException, RemoteException
	{
		super.changeStatus(currentstatus, desiredstatus, datetime, memo);
		// The status and date are written to the record with the same modifier, after the base
		// handler has done its work.
		parent.setValue("status", desiredstatus, 9L);
		parent.setValue("statusdate", datetime, 9L);
	}

}
