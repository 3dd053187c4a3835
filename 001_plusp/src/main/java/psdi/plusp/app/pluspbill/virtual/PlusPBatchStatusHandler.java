/*
 * Checks and applies bill batch status changes. A fixed five-by-five matrix decides which moves
 * are allowed, and status values are first translated through the PLUSPBILLBATCHST synonym domain.
 * canChangeStatus runs the matrix check, changeStatus and updateMboForStatus write the batch, and
 * postStatusChange does the follow-up work. A move into BILLED sets last-bill dates on the batch,
 * customer and agreements, writes a status history row for each bill line, and adds billable line
 * amounts to agreement and price schedule totals.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspbill.PlusPBillLine;
import psdi.plusp.app.pluspcustagree.PlusPAgreementRemote;
import psdi.plusp.app.pluspcustagree.PlusPPriceSchedRemote;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPBatchStatusHandler extends StatusHandler
{

	private StatefulMbo parent; // reference to parent object (the bill batch)

	// internal statuses
	protected static final int INPROGRESS = 0;
	/**
	 * The constants 0 to 4 are row and column indexes into statusChangeMatrix, so their order must
	 * match the matrix layout.
	 */
	protected static final int PREBILL = 1;
	protected static final int REVIEWED = 2;
	protected static final int BILLED = 3;
	protected static final int CANCEL = 4;

	// Matrix of the possible status changes:
	// statusChangeMatrix[fromStatus][toStatus] = true if the change is allowed
	public static boolean[][] statusChangeMatrix =
	{
			{ false, true, false, false, true },
			{ true, false, true, false, true },
			{ false, true, false, true, true },
			{ false, false, false, false, false },
			{ false, false, false, false, false } };

	/**
	 * Constructor - The parent Mbo is passed to the StatusHandler's
	 * constructor.
	 */
	public PlusPBatchStatusHandler(StatefulMbo sm)
	{
		super(sm);
		// Kept as a StatefulMbo so the methods below can translate statuses through it and write
		// status, dates and reviewer fields on the batch.
		this.parent = sm;
	}

	/**
	 * Converts an internal status to its index in the change matrix. If the
	 * status is not recognized, returns -1.
	 */
	static int convertStatusToInt(String internalStatus)
	{
		// Matching ignores case; any value other than the five names gives -1.
		if (internalStatus.equalsIgnoreCase("INPROGRESS"))
		{
			return (INPROGRESS);
		}
		else if (internalStatus.equalsIgnoreCase("PREBILL"))
		{
			return (PREBILL);
		}
		else if (internalStatus.equalsIgnoreCase("REVIEWED"))
		{
			return (REVIEWED);
		}
		else if (internalStatus.equalsIgnoreCase("BILLED"))
		{
			return (BILLED);
		}
		else if (internalStatus.equalsIgnoreCase("CANCEL"))
		{
			return (CANCEL);
		}
		else
		{
			return (-1);
		}
	}

	/** Converts a synonym status description to an internal representation. */
	public String toInternalStatus(String status) throws MXException
	{
		// Maps a status value to its internal maxvalue in PLUSPBILLBATCHST, so a synonym behaves
		// like the built-in status it maps to.
		String internalStatus = parent.getTranslator().toInternalString("PLUSPBILLBATCHST", status);
		return (internalStatus);
	}

	/**
	 * Checks the status change against the change matrix.
	 */
	public void possibleStatusChange(String currentMaxStatus, String desiredMaxStatus) throws MXException, java.rmi.RemoteException
	{

		// The row is the current status and the column the desired one. For example, REVIEWED to
		// BILLED reads row 2, column 3, which is true. The BILLED and CANCEL rows are all false,
		// so no move leaves those statuses, and INPROGRESS can only go to PREBILL or CANCEL.
		int row = convertStatusToInt(toInternalStatus(currentMaxStatus));
		int column = convertStatusToInt(toInternalStatus(desiredMaxStatus));

		if (!statusChangeMatrix[row][column])
		{
			throw new MXApplicationException("contract", "invalidstatuschange");
		}
	}

	public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo)
			throws psdi.util.MXException, java.rmi.RemoteException
	{
		// status is written with no modifier flags, while statusdate is written with flag value 9.
		this.parent.setValue("status", desiredStatus, 0);
		this.parent.setValue("statusdate", date, 9);
	}

	/**
	 * No authorization check is performed.
	 */
	public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, java.rmi.RemoteException
	{
	}

	/**
	 * Check if the status modification is valid - and if it is allowed
	 */
	public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, java.rmi.RemoteException
	{
		// The inherited checks run first. The matrix is consulted only when the accessModifier bit
		// with value 2 is clear, so callers that pass that bit skip the transition rules.
		super.canChangeStatus(currentStatus, desiredStatus, accessModifier);
		if (!(new BitFlag(accessModifier).isFlagSet(2L)))
		{
			possibleStatusChange(currentStatus, desiredStatus);
		}
	}

	public void updateMboForStatus(String status) throws MXException, RemoteException {
		if (this.parent != null) {
			// Only a target status that translates to REVIEWED changes anything: the batch then
			// records the current user and the server date as reviewer and review date.
			if (toInternalStatus(status).equalsIgnoreCase("REVIEWED")) {
				this.parent.setValue("reviewedby", this.parent.getUserName(), 2L);
				this.parent.setValue("revieweddate", MXServer.getMXServer().getDate(), 2L);
			}
		}		
	}


	/**
	 * This method is invoked after executing the status change. 
	 */
	public void postStatusChange(String currentStatus, String status, Date asOfDate, String memo) throws MXException, RemoteException {
		// This block runs only on a move into BILLED from another status; every other transition
		// goes straight to the inherited postStatusChange.
		if (!"BILLED".equals(toInternalStatus(currentStatus)) && "BILLED".equals(toInternalStatus(status))) {
			parent.setValue("lastbilldate", MXServer.getMXServer().getDate(),MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
			
			// The customer is found through the batch's customer value; if none matches, only the
			// batch's own lastbilldate is set.
			MboRemote customer = parent.getMboSet("$CUSTOMER", "PLUSPCUSTOMER", "customer=:customer").getMbo(0);			
			if(customer != null)
				customer.setValue("lastbilldate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
			
			// Update Customer Agreement and Price Schedule totals
			MboSetRemote agreementSet = parent.getMboSet("$BILLBATCH_AGREEMENT","PLUSPAGREEMENT","agreement=:agreement AND orgid=:orgid");
			// Sorted with the highest revision first, so index 0 is the newest agreement revision,
			// and lower indexes hold later revisions.
			agreementSet.setOrderBy("REVISIONNUM DESC");
			agreementSet.reset();
			
			MboSetRemote psSet = parent.getMboSet("$BILLBATCH_PS","PLUSPPRICESCHED","agreement=:agreement AND orgid=:orgid");
			// Grouped by price schedule, with the newest revision first within each group.
			psSet.setOrderBy("PRICESCHEDULE,REVISIONNUM DESC");
			psSet.reset();
			
			MboSetRemote lineSet = parent.getMboSet("PLUSPBILLBATCH_BILLLINE");
			MboSetEnumeration mse = new MboSetEnumeration(lineSet);
			while (mse.hasMoreElements()) {
				PlusPBillLine billLine = (PlusPBillLine)mse.nextMbo();				
				
				// Each line gets a new history row, whose add() copies the line's fields. The two
				// values below then set the memo and the batch status being applied, replacing
				// what add() read from the stored batch.
				MboSetRemote billLineStHistSet  = billLine.getMboSet("$PLUSPBILLBATCH_LINESTHIST", "PLUSPLINESTHIST", "billbatchnum=:billbatchnum");				
				MboRemote billLineStHist = billLineStHistSet.add();
				billLineStHist.setValue("memo", memo,MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);	
				billLineStHist.setValue("batchstatus", status,MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
				
				PlusPLineStatusHandler stHandler = new PlusPLineStatusHandler(billLine);
				// History rows are written for every line, but only lines whose status the line
				// handler reports as billable add to the totals.
				if(stHandler.isStatusBillable(billLine.getString("STATUS"))){					
					double billedPrice = billLine.getDouble("BILLEDPRICE");
					double totalTransTax = billLine.getDouble("TOTALTRANSTAX");
										
					// Update Valid Agreement Revision	
					int currentAgree = fetchCorrectAgreePosition(billLine.getInt("revnum"),agreementSet);
					if(currentAgree != -1) {
						PlusPAgreementRemote currAgree = null;
						
						// update the matching revision and all later ones; the revision total only on the matching one
						int i = currentAgree;
						// getMbo(i--) fetches index i and then decrements it, so i+1 is the
						// fetched index and currentAgree == i+1 holds only on the first pass. For
						// example, with currentAgree 2 the loop visits indexes 2, 1 and 0 in
						// order; it ends when getMbo returns null.
						for (currAgree = (PlusPAgreementRemote)agreementSet.getMbo(i--); currAgree != null; currAgree = (PlusPAgreementRemote)agreementSet.getMbo(i--)) {							
							currAgree.setValue("lastbilldate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
							
							if(currentAgree == i+1)
								currAgree.incrementRevPreTaxTotal(billedPrice);
							
							currAgree.incrementPreTaxTotal(billedPrice);
							currAgree.incrementTaxTotal(totalTransTax);
						}
						
						// Update PriceSchedule Revision
						int currentPS = fetchCorrectPSPosition(billLine.getInt("revnum"),billLine.getString("pricesched"),psSet);
						if(currentPS != -1) {
							PlusPPriceSchedRemote currPS = (PlusPPriceSchedRemote) psSet.getMbo(currentPS);
							currPS.incrementTotalCost(billedPrice);
							currPS.incrementTotalTax(totalTransTax);
						}	
					}	
				}
			}
		}		
		
		

		// Called on every transition, after any BILLED updates above.
		super.postStatusChange(currentStatus, status, asOfDate, memo);
	}
	
	/**
	 * Scans from index 0 and returns the first row with a non-null revisionnum equal to
	 * revisionnum, or -1 once getMbo returns null.
	 */
	private int fetchCorrectAgreePosition(int revisionnum, MboSetRemote set) throws RemoteException, MXException {
		int position = -1;
		MboRemote mbo = null;		
		for (int i=0;(mbo = (MboRemote) set.getMbo(i)) != null;i++) {	
			if (!mbo.isNull("revisionnum") && revisionnum == mbo.getInt("revisionnum"))
				return i;
		}
		return position;
	}
	
	/**
	 * Works like fetchCorrectAgreePosition, but a row must also have priceschedule equal to
	 * priceSchedule.
	 */
	private int fetchCorrectPSPosition(int revisionnum, String priceSchedule, MboSetRemote set) throws RemoteException, MXException {
		int position = -1;
		MboRemote mbo = null;		
		for (int i=0;(mbo = (MboRemote) set.getMbo(i)) != null;i++) {			
			if ((priceSchedule.equals(mbo.getString("priceschedule")))
				&&(!mbo.isNull("revisionnum") && revisionnum == mbo.getInt("revisionnum")))
					return i;
		}
		return position;
	}

}
