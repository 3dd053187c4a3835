/*
 * Manages a billing batch record that gathers billable work orders, tickets and sales orders for
 * one agreement and organization into bill lines, and keeps the batch totals in step with those
 * lines. createBillLines runs three queries, one per order type. Each query keeps orders that
 * reached their billable status before the day after the batch's bill end date and that are not
 * already held by a batch that is active. Each order is matched to an existing line or given a new
 * one. The order is then stamped with the batch number, line number and statuses, so later queries
 * can tell whether it is still free to bill. The lineCount and billEndDate fields hold state
 * between calls. Totals are either rebuilt from all lines or adjusted one line at a time when a
 * line's status changes. Status changes on the batch itself are limited by the line statuses.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import psdi.app.common.DateUtility;
import psdi.app.common.MboSetEnumeration;
import psdi.app.ticket.TicketRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.StatusHandler;
import psdi.mbo.Translate;
import psdi.plusp.app.labor.PlusPLabTrans;
import psdi.plusp.app.pluspbill.virtual.PlusPBatchStatusHandler;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

public class PlusPBillBatch extends StatefulMbo implements PlusPBillBatchRemote {

	/**
	 * Fallback billable statuses, one per order type. Each getter below returns its fallback when
	 * the matching maxvar cannot be read, and each where clause always accepts it.
	 */
	private final String defaultWOStatus = "CLOSE";
	private final String defaultSRStatus = "CLOSED";
	private final String defaultIncidentStatus = "CLOSED";
	private final String defaultProblemStatus = "CLOSED";
	private final String defaultSOStatus = "CLOSE";

	/**
	 * Highest line number handed out so far. createBillLines resets it to the current line count
	 * and pre-increments it for every added line, so with 3 existing lines the next new line gets
	 * number 4.
	 */
	private int lineCount = 0;
	/**
	 * Bill end date as it was when the record was loaded or when bill lines were last built, kept
	 * apart from the live field value.
	 */
	private Date billEndDate;

	/**
	 * The organization comes from the insert organization as soon as the record is created, so the
	 * agreement and order queries, which bind :orgid, can use it.
	 */
	public PlusPBillBatch(MboSet ms) throws MXException, RemoteException {
		super(ms);

		String orgid = getInsertOrganization();
		setValue("orgid", orgid, 11L);

	}

	public Date getBillEndDate() {
		return billEndDate;
	}

	/**
	 * Adds one calendar day to billenddate, letting Calendar roll the month and year. The queries
	 * compare the first billable status change with "< :1", so the whole bill end day counts: a
	 * change late on the end day is included, while one at the start of the next day is not.
	 */
	private Date getBillEndDatePlusOneDay() throws RemoteException, MXException {
		Calendar c = Calendar.getInstance();
		c.setTime(DateUtility.getDate(getDate("billenddate")));
		c.add(Calendar.DATE, 1);
		return c.getTime();
	}

	public void init() throws MXException {

		try {
			// A RemoteException here is only printed and init carries on, so the other field flags
			// are still applied.
			setFlagsForStatus(); // makes some fields read-only depending on the status
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// billenddate gets flag 8 whatever the status or whether the record is new.
		setFieldFlag("billenddate", 8L, true);

		// customer and agreement get flag 8 while the batch is being added and flag 7 once it
		// exists, which keeps them fixed after the first save.
		if (toBeAdded()) {
			setFieldFlag("customer", 8L, true);
			setFieldFlag("agreement", 8L, true);

		} else {
			setFieldFlag("customer", 7L, true);
			setFieldFlag("agreement", 7L, true);
			try {
				billEndDate = getDate("billenddate"); // save original date, do not change it when status is changed.
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		super.init();
	}

	/**
	 * Errors from the parent add are printed and rethrown, so none of the defaults below are set
	 * when the parent add fails.
	 */
	public void add() throws MXException, RemoteException {
		try {
			super.add();
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		} catch (MXException e) {
			e.printStackTrace();
			throw e;
		}
		// A new batch starts INPROGRESS with a zero pretax total; createBillLines accepts that
		// status.
		setValue("status", "INPROGRESS", 11L); // use internal status
		setValue("statusdate", MXServer.getMXServer().getDate(), 11L);
		setValue("changedby", getUserName(), 11L);
		setValue("changeddate", MXServer.getMXServer().getDate(), 11L);
		setValue("pretaxtotal", 0.0, 11L);
	}

	/**
	 * Every modification stamps the current user and server date.
	 */
	public void modify() throws MXException, RemoteException {
		super.modify();
		setValue("changedby", getUserName(), 11L);
		setValue("changeddate", MXServer.getMXServer().getDate(), 11L);
	}

	/**
	 * Statuses are compared against the external default values of the PLUSPBILLBATCHST domain, so
	 * synonyms of those values are not matched. PREBILL, REVIEWED and BILLED flag the description,
	 * review date and batch number. CANCEL and BILLED flag the whole record with flag 7.
	 */
	public void setFlagsForStatus() throws RemoteException, MXException {

		String status = getString("status");

		if (status.equalsIgnoreCase(getTranslator().toExternalDefaultValue("PLUSPBILLBATCHST", "PREBILL", this))
				|| status.equalsIgnoreCase(getTranslator().toExternalDefaultValue("PLUSPBILLBATCHST", "REVIEWED", this))
				|| status.equalsIgnoreCase(getTranslator().toExternalDefaultValue("PLUSPBILLBATCHST", "BILLED", this))) {
			String fields[] = { "description", "reqreviewdate", "billbatchnum" };
			setFieldFlag(fields, 7L, true);
		}

		if (status.equalsIgnoreCase(getTranslator().toExternalDefaultValue("PLUSPBILLBATCHST", "CANCEL", this))
				|| status.equalsIgnoreCase(getTranslator().toExternalDefaultValue("PLUSPBILLBATCHST", "BILLED", this))) {
			setFlag(7L, true);

		}

	}

	/**
	 * Creates and updates the billing lines for the billable work orders, tickets
	 * and sales orders of the batch, and recalculates the batch totals.
	 * 
	 * @return true if a new line was added
	 */
	public boolean createBillLines() throws MXException, RemoteException {
		// The stored status is turned into its internal value, so any synonym of INPROGRESS,
		// PREBILL or REVIEWED passes. Any other status, such as BILLED or CANCEL, stops the method
		// before a line is touched.
		String status = getString("status");
		String internalStatus = getTranslator().toInternalString(getStatusListName(), status, this);

		if (!"INPROGRESS".equals(internalStatus) && !"PREBILL".equals(internalStatus) && !"REVIEWED".equals(internalStatus)) {
			throw new MXApplicationException("pluspservprov", "cannotAddBillLines", new String[] { status });
		}

		MboSetRemote billLineSet = getMboSet("PLUSPBILLBATCH_BILLLINE");
		// Numbering continues from the current line count, so new lines always follow the existing
		// ones.
		lineCount = billLineSet.count();
		boolean retVal = false;
		MboSetRemote orderSet = getWOSet();

		for (MboRemote wo = orderSet.moveFirst(); wo != null; wo = orderSet.moveNext()) {
			// When the order has no line, the index is -1. getMbo(-1) is expected to give null
			// here so that a fresh line is added.
			int iBatchLine = GetBillBatchLineIfExists(billLineSet, wo);
			PlusPBillLineRemote billLine = (PlusPBillLineRemote) billLineSet.getMbo(iBatchLine);
			if (billLine == null) {
				billLine = (PlusPBillLineRemote) billLineSet.addAtEnd();
				billLine.setValue("linenum", ++lineCount, 11L);
				retVal = true;
			}
			// The existing line was removed, so a new line is added for the order.
			if (billLine.getInternalStatus().equalsIgnoreCase("REMOVED")) {
				billLine = (PlusPBillLineRemote) billLineSet.addAtEnd();
				billLine.setValue("linenum", ++lineCount, 11L);
				billLine.setValueNull("status");
				billLine.changeStatus("WAPPR", MXServer.getMXServer().getDate(), "Work Order re-added to Bill Batch.", 11L);
				retVal = true;
			}
			// The reference, site and pricing fields are copied with the same access value on
			// every run, so an existing line is refreshed from the order each time. Display fields
			// such as order, class and description use value 2.
			billLine.setValue("refwo", wo.getString("wonum"), 11L);
			billLine.setValue("siteid", wo.getString("siteid"), 11L);
			billLine.setValue("woclass", wo.getString("woclass"), 11L);
			billLine.setValue("quotetype", wo.getString("pluspquotetype"), 11L);
			billLine.setValue("quotedprice", wo.getString("pluspquotedprice"), 11L);
			billLine.setValue("order", wo.getString("wonum"), 2L);
			billLine.setValue("class", wo.getString("woclass"), 2L);
			billLine.setValue("description", wo.getString("description"), 2L);
			billLine.setValue("description_longdescription", wo.getString("description_longdescription"), 2L);
			billLine.setValue("CustChargeAcct", wo.getString("PlusPCustChAcct"), 11L);
			billLine.setValue("CustCostCenter", wo.getString("PlusPCostCenter"), 11L);
			billLine.setValue("PriceSched", wo.getString("PlusPPriceSched"), 11L);
			billLine.setValue("RevNum", wo.getString("PlusPRevNum"), 11L);
			
			// Line totals are calculated before the batch totals are summed at the end of this
			// method.
			billLine.calculateTotals();

			// The batch reference is written to the record returned for the line's refwo, not to
			// the row from the query loop, so the update goes through the line's own relation.
			MboRemote cacheWO = PlusPAgreementFinder.getWOLineOwner((Mbo) billLine, "refwo");

			cacheWO.setValue("pluspbillbatch", getString("billbatchnum"), 11L);
			cacheWO.setValue("pluspbblinenum", billLine.getInt("linenum"), 11L);
			cacheWO.setValue("pluspbbstatus", getString("status"), 11L);
			// The first time an order is billed, it gets the external value of the line domain's
			// WAPPR. If the order already has a line status, for example HOLD left from an earlier
			// billed batch, that status is copied back onto the line, so the line starts in the
			// same state.
			if (cacheWO.isNull("pluspbblinestatus")) {
				cacheWO.setValue("pluspbblinestatus", getTranslator().toExternalDefaultValue(((StatefulMboRemote) billLine).getStatusListName(), "WAPPR", billLine), 11L);

			} else {
				billLine.setValueNull("status");
				billLine.changeStatus(cacheWO.getString("pluspbblinestatus"), MXServer.getMXServer().getDate(), null, 11L);
			}

		} // for each WO

		// BEGIN OF TICKET BILLING CODE

		orderSet = getTicketSet();

		// Tickets follow the same match, add, copy and stamp steps as work orders. The ticket site
		// is taken from assetsiteid.
		for (MboRemote o = orderSet.moveFirst(); o != null; o = (TicketRemote) orderSet.moveNext()) {
			int iBatchLine = GetBillBatchLineIfExists(billLineSet, o);
			PlusPBillLineRemote billLine = (PlusPBillLineRemote) billLineSet.getMbo(iBatchLine);
			if (billLine == null) {
				billLine = (PlusPBillLineRemote) billLineSet.addAtEnd();
				billLine.setValue("linenum", ++lineCount, 11L);
				retVal = true;
			}
			// The existing line was removed, so a new line is added for the ticket.
			if (billLine.getInternalStatus().equalsIgnoreCase("REMOVED")) {
				billLine = (PlusPBillLineRemote) billLineSet.addAtEnd();
				billLine.setValue("linenum", ++lineCount, 11L);
				billLine.setValueNull("status");
				billLine.changeStatus("WAPPR", MXServer.getMXServer().getDate(), "Ticket re-added to Bill Batch.", 11L);
				retVal = true;
			}
			billLine.setValue("ticketid", o.getString("ticketid"), 11L);
			billLine.setValue("ticketclass", o.getString("class"), 11L);
			billLine.setValue("siteid", o.getString("assetsiteid"), 11L);
			
			billLine.setValue("order", o.getString("ticketid"), 2L);
			billLine.setValue("class", o.getString("class"), 2L);
			billLine.setValue("description", o.getString("description"), 2L);
			billLine.setValue("description_longdescription", o.getString("description_longdescription"), 2L);
			
			billLine.setValue("CustChargeAcct", o.getString("PlusPCustChAcct"), 11L);
			billLine.setValue("CustCostCenter", o.getString("PlusPCostCenter"), 11L);
			billLine.setValue("PriceSched", o.getString("PlusPPriceSched"), 11L);
			billLine.setValue("RevNum", o.getString("PlusPRevNum"), 11L);
			
			

			billLine.calculateTotals();

			// Uses the owner of the line's first labor or fee transaction when there is one.
			// Otherwise it keeps the ticket from the query.
			MboRemote temp = retrieveTicketFromCache(billLine);

			if (temp != null)
				o = temp;

			o.setValue("pluspbillbatch", getString("billbatchnum"), 11L);
			o.setValue("pluspbblinenum", billLine.getInt("linenum"), 11L);
			o.setValue("pluspbbstatus", getString("status"), 11L);
			if (o.isNull("pluspbblinestatus")) {
				o.setValue("pluspbblinestatus", getTranslator().toExternalDefaultValue(((StatefulMboRemote) billLine).getStatusListName(), "WAPPR", billLine),
						11L);
			} else {
				billLine.setValueNull("status");
				billLine.changeStatus(o.getString("pluspbblinestatus"), MXServer.getMXServer().getDate(), null, 11L);
			}

		} // for each Ticket

		// END OF TICKET BILLING CODE

		// BEGIN OF SALES ORDER BILLING CODE

		orderSet = getSOSet();

		for (MboRemote so = orderSet.moveFirst(); so != null; so = orderSet.moveNext()) {
			int iBatchLine = GetBillBatchLineIfExists(billLineSet, so);
			PlusPBillLineRemote billLine = (PlusPBillLineRemote) billLineSet.getMbo(iBatchLine);
			if (billLine == null) {
				billLine = (PlusPBillLineRemote) billLineSet.addAtEnd();
				billLine.setValue("linenum", ++lineCount, 11L);
				retVal = true;
			}
			// The existing line was removed, so a new line is added for the sales order.
			if (billLine.getInternalStatus().equalsIgnoreCase("REMOVED")) {
				billLine = (PlusPBillLineRemote) billLineSet.addAtEnd();
				billLine.setValue("linenum", ++lineCount, 11L);
				billLine.setValueNull("status");
				billLine.changeStatus("WAPPR", MXServer.getMXServer().getDate(), "Sales Order re-added to Bill Batch.", 11L);
				retVal = true;
			}
			billLine.setValue("salesordernum", so.getString("salesordernum"), 11L);
			billLine.setValue("siteid", so.getString("siteid"), 11L);
			billLine.setValue("order", so.getString("salesordernum"), 2L);
			// Sales orders have no class field, so the class column is set to a fixed label. Price
			// schedule and revision come from unprefixed fields.
			billLine.setValue("class", "Sales Order", 2L);
			billLine.setValue("description", so.getString("description"), 2L);
			billLine.setValue("description_longdescription", so.getString("description_longdescription"), 2L);
			billLine.setValue("CustChargeAcct", so.getString("PlusPCustChAcct"), 11L);
			billLine.setValue("CustCostCenter", so.getString("PlusPCostCenter"), 11L);
			billLine.setValue("PriceSched", so.getString("PriceSched"), 11L);
			billLine.setValue("RevNum", so.getString("RevNum"), 11L);
			
			
			billLine.calculateTotals();

			// As with tickets, the owner of the line's first fee transaction is preferred when it
			// exists. Sales orders store their batch link in billbatch, bblinenum, bbstatus and
			// bblinestat.
			MboRemote temp = retrieveSOFromCache(billLine);

			if (temp != null)
				so = temp;

			so.setValue("billbatch", getString("billbatchnum"), 11L);
			so.setValue("bblinenum", billLine.getInt("linenum"), 11L);
			so.setValue("bbstatus", getString("status"), 11L);
			if (so.isNull("bblinestat")) {
				so.setValue("bblinestat", getTranslator().toExternalDefaultValue(((StatefulMboRemote) billLine).getStatusListName(), "WAPPR", billLine),
						11L);
			} else {
				billLine.setValueNull("status");
				billLine.changeStatus(so.getString("bblinestat"), MXServer.getMXServer().getDate(), null, 11L);
			}

		} // for each SO
		// END OF SALES ORDER BILLING CODE

		// calculates the billbatch total
		billEndDate = getDate("billenddate");
		// Only lines whose internal status is WAPPR, RESOLVED or APPROVED count toward the totals.
		// For example, a WAPPR line with price 100 and tax 10 and a HOLD line with 50 and 5 give a
		// pretax total of 100, tax of 10 and a batch total of 110. An empty line set leaves the
		// stored totals as they are.
		if (!billLineSet.isEmpty()) {
			MboSetEnumeration mse = new MboSetEnumeration(billLineSet);
			double totalTax = 0, pretaxtotal = 0;
			while (mse.hasMoreElements()) {
				MboRemote line = mse.nextMbo();
				if ("WAPPR".equals(((PlusPBillLineRemote) line).getInternalStatus()) || "RESOLVED".equals(((PlusPBillLineRemote) line).getInternalStatus())
						|| "APPROVED".equals(((PlusPBillLineRemote) line).getInternalStatus())) {
					totalTax += line.getDouble("totaltranstax");
					pretaxtotal += line.getDouble("billedprice");
				}
			}
			setValue("totaltax", totalTax, 11L);
			setValue("pretaxtotal", pretaxtotal, 11L);
			setValue("batchtotal", pretaxtotal + totalTax, 11L);
		}

		return retVal;

	} // end of methodbody


	/**
	 * Returns the line owner of the first labor transaction of the bill line or,
	 * if there is none, of its first fee transaction.
	 * 
	 * @param billLine
	 * @throws java.rmi.RemoteException
	 * @throws psdi.util.MXException
	 */
	private MboRemote retrieveTicketFromCache(MboRemote billLine) throws java.rmi.RemoteException, psdi.util.MXException {
		// Labor transactions come first; fee transactions are read only when the line has no
		// labor. Only the first record is used. The method returns null when neither set has a
		// record.
		MboSetRemote sourceSet = billLine.getMboSet("PLUSPBILLLINE_LABTRANS");
		boolean isFee = false;
		if (sourceSet.isEmpty()) {
			isFee = true;
			sourceSet = billLine.getMboSet("PLUSPBILLLINE_GBT");
		}
		MboSetEnumeration mse = new MboSetEnumeration(sourceSet);
		MboRemote found = null;
		if (mse.hasMoreElements()) {
			MboRemote temp = mse.nextMbo();
			if (isFee)
				return ((PlusPGBTrans) temp).getLineOwer();
			else
				return ((PlusPLabTrans) temp).getLineOwer(true);
		}

		return found;
	}


	/**
	 * Returns the line owner of the first fee transaction of the bill line.
	 * 
	 * @param billLine
	 * @throws java.rmi.RemoteException
	 * @throws psdi.util.MXException
	 */
	private MboRemote retrieveSOFromCache(MboRemote billLine) throws java.rmi.RemoteException, psdi.util.MXException {
		// Returns the owner of the first fee transaction, or null when the line has none.
		MboSetEnumeration mse = new MboSetEnumeration(billLine.getMboSet("PLUSPBILLLINE_GBT"));
		MboRemote found = null;
		if (mse.hasMoreElements()) {
			MboRemote temp = mse.nextMbo();
			return ((PlusPGBTrans) temp).getLineOwer();
		}
		return found;
	}

	/**
	 * Searches the billable tickets (SR, incident and problem) given a billing
	 * end date, billing batch status and billing batch line status (if exists).
	 */
	private MboSetRemote getTicketSet() throws MXException, RemoteException {

		// Each ticket class is checked against its own status domain and billable maxvar.
		String statusWhereClauseSR = getBillableStatusWhereClause("SRSTATUS", getSRBillableStatus(), defaultSRStatus);
		String statusWhereClauseInc = getBillableStatusWhereClause("INCIDENTSTATUS", getIncidentBillableStatus(), defaultIncidentStatus);
		String statusWhereClauseProb = getBillableStatusWhereClause("PROBLEMSTATUS", getProblemBillableStatus(), defaultProblemStatus);
		
		

		// The subquery finds the earliest change into a billable status in the ticket's history.
		// That change must fall before the day after the bill end date, so a ticket that reached
		// the status once and then moved on still qualifies.
		String statusDateWhereClauseSR = new StringBuffer("(select min(changedate) from tkstatus where ticketid=ticket.ticketid and class=ticket.class and ")
				.append(statusWhereClauseSR).append(") < :1").toString();
		String statusDateWhereClauseInc = new StringBuffer("(select min(changedate) from tkstatus where ticketid=ticket.ticketid and class=ticket.class and ")
								.append(statusWhereClauseInc).append(") < :1").toString();
		String statusDateWhereClauseProb = new StringBuffer("(select min(changedate) from tkstatus where ticketid=ticket.ticketid and class=ticket.class and ")
								.append(statusWhereClauseProb).append(") < :1").toString();
		
		
		

		// Because AND binds tighter than OR, the second part keeps orders that meet any one of
		// four conditions. The first is a billed batch whose line status is DISPUTE, HOLD, REMOVED
		// or WAPPR. The others are a cancelled batch, an in-progress batch with no line status
		// yet, or no batch at all. An order on an active batch with its own line status, or on a
		// billed batch with another line status, is therefore left out.
		String whereConditions = new StringBuffer().append("( (pluspagreement = :agreement AND orgid = :orgid  ")
				.append(" AND ( (class = 'SR' AND ").append(statusWhereClauseSR)
				.append(" and ").append(statusDateWhereClauseSR)
				.append(") ").append(" OR (class = 'INCIDENT' AND ").append(statusWhereClauseInc)
				.append(" and ").append(statusDateWhereClauseInc)
				.append(") ").append(" OR (class = 'PROBLEM' AND ").append(statusWhereClauseProb)
				.append(" and ").append(statusDateWhereClauseProb)
				.append(") )").append(" ) ").append(" AND ( PLUSPBBSTATUS = 'BILLED' AND PLUSPBBLINESTATUS ")
				.append("IN (select value from synonymdomain where domainid = 'PLUSPBILLLINEST' and maxvalue in ('DISPUTE','HOLD','REMOVED','WAPPR')) ")
				.append(" OR ( PLUSPBBSTATUS IN (select value from synonymdomain where domainid = 'PLUSPBILLBATCHST' and maxvalue = 'CANCEL')  )")
				.append(" OR ( PLUSPBBSTATUS IN (select value from synonymdomain where domainid = 'PLUSPBILLBATCHST' and maxvalue = 'INPROGRESS')  AND PLUSPBBLINESTATUS IS NULL ) ")
				.append(" OR ( PLUSPBBSTATUS IS NULL )").append(" )  )").toString();

		SqlFormat sqf = new SqlFormat(this, whereConditions);

		// The timestamp is bound to :1 here; :agreement and :orgid are filled from this record by
		// SqlFormat.
		sqf.setTimestamp(1, getBillEndDatePlusOneDay());

		String whereClause = sqf.format();

		MboSetRemote tkSet = getMboSet("$PLUSPBILLTKT", "TICKET", whereClause);

		// The filter runs after the query, so only tickets with no labor marked as not approved go
		// on to billing.
		filterTicketByLabor(tkSet); // Removes tickets that have unapproved labor

		return tkSet;
	}

	/**
	 * Searches the full list of Work Order given a billing end date, billing batch
	 * status and billing batch line status (if exists).
	 */
	private MboSetRemote getWOSet() throws MXException, RemoteException {
		// Work orders use the WOSTATUS domain; task work orders are excluded through the istask
		// condition.
		String statusWhereClause = getBillableStatusWhereClause("WOSTATUS", getWOBillableStatus(), defaultWOStatus);
		String statusDateWhereClause = new StringBuffer("(select min(changedate) from wostatus where wonum=workorder.wonum and siteid=workorder.siteid and ")
				.append(statusWhereClause).append(") < :1").toString();

		String whereConditions = new StringBuffer().append("( (pluspagreement = :agreement AND orgid = :orgid AND istask = :no ")
				.append(" AND ").append(statusWhereClause)
				.append(" AND ").append(statusDateWhereClause)
				.append(") ").append(" AND ( PLUSPBBSTATUS = 'BILLED' AND PLUSPBBLINESTATUS ")
				.append("IN (select value from synonymdomain where domainid = 'PLUSPBILLLINEST' and maxvalue in ('DISPUTE','HOLD','REMOVED','WAPPR')) ")
				.append(" OR ( PLUSPBBSTATUS IN (select value from synonymdomain where domainid = 'PLUSPBILLBATCHST' and maxvalue = 'CANCEL') )")
				.append(" OR ( PLUSPBBSTATUS IN (select value from synonymdomain where domainid = 'PLUSPBILLBATCHST' and maxvalue = 'INPROGRESS') AND PLUSPBBLINESTATUS IS NULL ) ")
				.append(" OR ( PLUSPBBSTATUS IS NULL )").append(" )  )").toString();

		SqlFormat sqf = new SqlFormat(this, whereConditions);

		sqf.setTimestamp(1, getBillEndDatePlusOneDay());

		String whereClause = sqf.format();

		MboSetRemote woSet = getMboSet("$PLUSPBILLWO", "WORKORDER", whereClause);

		// Work orders that have records in WOUNAPPRLABOR are dropped before lines are built.
		filterWOByLabor(woSet); // Removes WOs that have unapproved labor

		return woSet;
	}

	/**
	 * Searches the full list of Sales Order given a billing end date, billing batch
	 * status and billing batch line status (if exists).
	 */
	private MboSetRemote getSOSet() throws MXException, RemoteException {

		// Sales orders use PLUSPSOSTATUS and their own batch columns, with the same four
		// eligibility conditions. No labor filter is applied.
		String statusWhereClause = getBillableStatusWhereClause("PLUSPSOSTATUS", getSOBillableStatus(), defaultSOStatus);
		String statusDateWhereClause = new StringBuffer("(select min(changedate) from pluspsostatus where salesordernum=pluspsalesorder.salesordernum and siteid=pluspsalesorder.siteid and ")
				.append(statusWhereClause).append(") < :1").toString();

		String whereConditions = new StringBuffer().append("( (agreement = :agreement AND orgid = :orgid ")
				.append(" AND ").append(statusWhereClause)
				.append(" AND ").append(statusDateWhereClause)
				.append(") ").append(" AND ( BBSTATUS = 'BILLED' AND BBLINESTAT ")
				.append("IN (select value from synonymdomain where domainid = 'PLUSPBILLLINEST' and maxvalue in ('DISPUTE','HOLD','REMOVED','WAPPR')) ")
				.append(" OR ( BBSTATUS IN (select value from synonymdomain where domainid = 'PLUSPBILLBATCHST' and maxvalue = 'CANCEL') )")
				.append(" OR ( BBSTATUS IN (select value from synonymdomain where domainid = 'PLUSPBILLBATCHST' and maxvalue = 'INPROGRESS') AND BBLINESTAT IS NULL ) ")
				.append(" OR ( BBSTATUS IS NULL )").append(" )  )").toString();

		SqlFormat sqf = new SqlFormat(this, whereConditions);

		sqf.setTimestamp(1, getBillEndDatePlusOneDay());

		String whereClause = sqf.format();

		MboSetRemote soSet = getMboSet("$PLUSPBILLSO", "PLUSPSALESORDER", whereClause);
		return soSet;
	}

	/**
	 * Searches for unapproved labor on a Work Order. If found, the WO is then
	 * removed from the list.
	 * 
	 * @param woSet Set containing all Work Orders.
	 * @throws psdi.util.MXException
	 * @throws java.rmi.RemoteException
	 */
	private void filterWOByLabor(MboSetRemote woSet) throws MXException, RemoteException {
		MboSetRemote unApprSet = null;
		int cont = 0;
		// The index only advances when a record is kept. After a removal the same index is read
		// again, which relies on the following records moving down; the loop ends when moveTo
		// returns null.
		for (MboRemote wo = woSet.moveTo(cont); wo != null; wo = woSet.moveTo(cont)) {
			unApprSet = wo.getMboSet("WOUNAPPRLABOR");
			if (unApprSet.count() > 0) {
				woSet.remove(wo);
			} else {
				cont++;
			}
		}
	}


	/**
	 * Searches for unapproved labor on a Ticket. If found, the Ticket is then
	 * removed from the list.
	 * 
	 * @param ticketSet Set containing all Tickets.
	 * @throws psdi.util.MXException
	 * @throws java.rmi.RemoteException
	 */
	private void filterTicketByLabor(MboSetRemote ticketSet) throws MXException, RemoteException {
		MboSetRemote unApprSet = null;
		int cont = 0;
		for (MboRemote ticket = ticketSet.moveTo(cont); ticket != null; ticket = ticketSet.moveTo(cont)) {
			unApprSet = ticket.getMboSet("LABTRANS");
			// The QBE limits the ticket's labor to records whose genapprservreceipt holds the
			// stored "no" value. Any such record removes the ticket.
			unApprSet.setQbe("genapprservreceipt", MXFormat.getStoreNoValue());
			if (!unApprSet.isEmpty()) {
				ticketSet.remove(ticket);
			} else {
				cont++;
			}
		}
	}


	// *****
	// Updates the bill batch header fields according to the new bill batch
	// lines' status
	// *****
	public void updateBillBatchTotals(MboRemote billLine, String actual, String newStatus) throws RemoteException, MXException {

		double totalTax = getDouble("totaltax");
		double pretaxtotal = getDouble("pretaxtotal");

		if (bbLIncludeCondition(newStatus) && !bbLIncludeCondition(actual)) {
			totalTax += billLine.getDouble("totaltranstax");
			pretaxtotal += billLine.getDouble("billedprice");
		} else if (!bbLIncludeCondition(newStatus) && bbLIncludeCondition(actual)) {
			totalTax -= billLine.getDouble("totaltranstax");
			pretaxtotal -= billLine.getDouble("billedprice");
		}

		setValue("totaltax", totalTax, 11L);
		setValue("pretaxtotal", pretaxtotal, 11L);
		setValue("batchtotal", pretaxtotal + totalTax, 11L);

	}

	/**
	 * Counts any status except HOLD, DISPUTE and REMOVED, null included. This is a wider set than
	 * the WAPPR, RESOLVED and APPROVED filter used when all lines are summed.
	 */
	private boolean bbLIncludeCondition(String status) {
		return !("HOLD".equals(status) || "DISPUTE".equals(status) || "REMOVED".equals(status));
	}

	// *****
	// Billable Status Methods -- Returns the defined status for each type.
	// *****
	private String getWOBillableStatus() {
		// The maxvar is read for the batch's org or site. A null value or any exception falls back
		// to the default, so this getter never returns null. The four getters below follow the
		// same pattern.
		String status = this.defaultWOStatus;
		try {
			status = getMboServer().getMaxVar().getString("PLUSPBILLSTATWO", getOrgSiteForMaxvar("PLUSPBILLSTATWO"));
			if (null == status)
				status = this.defaultWOStatus;
		} catch (Exception e) {
			status = this.defaultWOStatus;
		}
		return status;
	}

	private String getSRBillableStatus() {
		String status = this.defaultSRStatus;
		try {
			status = getMboServer().getMaxVar().getString("PLUSPBILLSTATSR", getOrgSiteForMaxvar("PLUSPBILLSTATSR"));
			if (null == status)
				status = this.defaultSRStatus;
		} catch (Exception e) {
			status = this.defaultSRStatus;
		}
		return status;
	}
	
	private String getIncidentBillableStatus() {
		String status = this.defaultIncidentStatus;
		try {
			status = getMboServer().getMaxVar().getString("PLUSPBILLSTATINC", getOrgSiteForMaxvar("PLUSPBILLSTATINC"));
			if (null == status)
				status = this.defaultIncidentStatus;
		} catch (Exception e) {
			status = this.defaultIncidentStatus;
		}
		return status;
	}
	
	private String getProblemBillableStatus() {
		String status = this.defaultProblemStatus;
		try {
			status = getMboServer().getMaxVar().getString("PLUSPBILLSTATPROB", getOrgSiteForMaxvar("PLUSPBILLSTATPROB"));
			if (null == status)
				status = this.defaultProblemStatus;
		} catch (Exception e) {
			status = this.defaultProblemStatus;
		}
		return status;
	}

	private String getSOBillableStatus() {
		String status = this.defaultSOStatus;
		try {
			status = getMboServer().getMaxVar().getString("PLUSPBILLSTATSO", getOrgSiteForMaxvar("PLUSPBILLSTATSO"));
			if (null == status)
				status = this.defaultSOStatus;
		} catch (Exception e) {
			status = this.defaultSOStatus;
		}
		return status;
	}

	// *****
	// Returns a condition on the default status of the domain; if the billable
	// status from the maxvar differs from it, that status is accepted as well.
	// *****
	private String getBillableStatusWhereClause(String domainId, String intBillableStatus, String defaultStatus) {
		// Builds a status filter on the given synonym domain. For domain WOSTATUS, billable COMP
		// and default CLOSE, the result is "( status in (...CLOSE) OR status in (...COMP) )". When
		// the two values are equal, ignoring case, only the CLOSE condition is returned. The
		// values are placed in the SQL text, not bound.
		String statusWhereClause = new StringBuffer(" status in (select value from synonymdomain where domainid = '").append(domainId).append(
				"' and maxvalue = '").append(defaultStatus).append("') ").toString();
		if (!intBillableStatus.equalsIgnoreCase(defaultStatus)) {
			statusWhereClause = new StringBuffer(" (").append(statusWhereClause).append(
					" OR status in (select value from synonymdomain where domainid = '").append(domainId).append("' and maxvalue = '").append(
					intBillableStatus).append("') ) ").toString();
		}
		return statusWhereClause;
	}

	protected StatusHandler getStatusHandler() {
		return new PlusPBatchStatusHandler(this);
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException {
		return getMboSet("PLUSPBILLBATCH_BATCHSTHIST");
	}

	public String getStatusListName() {
		return "PLUSPBILLBATCHST";
	}

	/**
	 * Compares the stored status only to the external default of BILLED.
	 */
	public boolean isBilled() throws RemoteException, MXException {
		return getString("status").equalsIgnoreCase(getTranslator().toExternalDefaultValue("PLUSPBILLBATCHST", "BILLED", this));
	}

	/**
	 * 
	 * @param status
	 * @param changeDate
	 * @param memo
	 * @param accessModifier
	 * @throws psdi.util.MXException
	 * @throws java.rmi.RemoteException
	 */
	public void changeStatus(String status, Date changeDate, String memo, long accessModifier) throws MXException, RemoteException {

		Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();

		// The status argument is compared with the literal REVIEWED. Any line whose internal
		// status is WAPPR blocks the change, so every line has to be resolved, held, disputed or
		// removed first.
		if (status.equalsIgnoreCase("REVIEWED")) {
			MboSetRemote billLineSet = getMboSet("PLUSPBILLBATCH_BILLLINE"); // all line
			MboRemote bl;
			for (int i = 0; (bl = billLineSet.getMbo(i)) != null; i++) {
				String linestatus = tr.toInternalString("PLUSPBILLLINEST", bl.getString("status"), bl);
				if (linestatus.compareToIgnoreCase("WAPPR") == 0) {
					throw new MXApplicationException("pluspservprov", "preBillThereIsAtLeastOneLineWAPPR");
				}
			}
		}

		// After the status handler runs, the status field is set again to the value that was
		// passed in.
		super.changeStatus(status, changeDate, memo, accessModifier); // runs the status handler
		setValue("status", status, 11L);
	}

	/**
	 * Returns the index of the bill line for the given order, preferring a line
	 * that is not removed, or -1 if there is none.
	 * 
	 * @param billLineSet
	 * @param obj
	 */
	private int GetBillBatchLineIfExists(MboSetRemote billLineSet, MboRemote obj) throws MXException, RemoteException {
		MboRemote bl;
		int lineRemoved = -1;
		// Matching depends on the order type: a work order by wonum and site, a sales order by
		// number and site, a ticket by id and class, all ignoring case. A line that is not removed
		// is returned at once. Otherwise the last removed match is returned, or -1 when nothing
		// matches.
		for (int i = 0; (bl = billLineSet.getMbo(i)) != null; i++) {
			if (obj.isBasedOn("WORKORDER")) {
				if ((obj.getString("wonum").equalsIgnoreCase(bl.getString("refwo"))) && (obj.getString("siteid").equalsIgnoreCase(bl.getString("siteid")))) {
					if (!((PlusPBillLineRemote) bl).getInternalStatus().equalsIgnoreCase("REMOVED"))
						return i;
					lineRemoved = i;
				}
			} else {
				if (obj.isBasedOn("PLUSPSALESORDER")) {
					if ((obj.getString("salesordernum").equalsIgnoreCase(bl.getString("salesordernum"))) && (obj.getString("siteid").equalsIgnoreCase(bl.getString("siteid")))) {
						if (!((PlusPBillLineRemote) bl).getInternalStatus().equalsIgnoreCase("REMOVED"))
							return i;
						lineRemoved = i;
					}
				} else {
					if (obj.isBasedOn("TICKET")) {
						if ((obj.getString("ticketid").equalsIgnoreCase(bl.getString("ticketid"))) && (obj.getString("class").equalsIgnoreCase(bl.getString("ticketclass")))) {
							if (!((PlusPBillLineRemote) bl).getInternalStatus().equalsIgnoreCase("REMOVED"))
								return i;
							lineRemoved = i;
						}

					}
				}

			}

		} //for
		if (lineRemoved >= 0)
			return lineRemoved;
		else
			return -1;
	}

	// *****
	// Updates bill batch totals reading all lines.
	// *****
	public void updateBillBatchTotals() throws RemoteException, MXException {
		// Skipped for zombie records. Each line's totals are recalculated before they are summed,
		// and only WAPPR, RESOLVED and APPROVED lines count.
		if (!isZombie()) {
			MboSetRemote billLineSet = getMboSet("PLUSPBILLBATCH_BILLLINE"); // all line
			if (!billLineSet.isEmpty()) {
				double totalTax = 0;
				double pretaxtotal = 0;
				PlusPBillLineRemote line;
				for (int x = 0; (line = (PlusPBillLineRemote) billLineSet.getMbo(x)) != null; x++) {
					line.calculateTotals();
					if ("WAPPR".equals(line.getInternalStatus()) || "RESOLVED".equals(line.getInternalStatus()) || "APPROVED".equals(line.getInternalStatus())) {
						totalTax += line.getDouble("totaltranstax");
						pretaxtotal += line.getDouble("billedprice");
					}
				} //for
				setValue("totaltax", totalTax, 11L);
				setValue("pretaxtotal", pretaxtotal, 11L);
				setValue("batchtotal", pretaxtotal + totalTax, 11L);
				// Saves the batch's own set right away, so calling this inside a larger change
				// also commits that set. With no lines, nothing is changed or saved.
				getThisMboSet().save();

			}

		}
	}

	// *****
	// Set Revision num to billbatch, get this number from the last approved
	// agreement
	// *****
	public void setRevisionNum() throws MXException, RemoteException {
		// Takes the revision number from the highest-numbered approved status record of the
		// agreement. When there is none, revisionnum keeps its current value.
		String status = getTranslator().toExternalList("PLUSPAGREESTATUS", "APPR");
		MboSetRemote agreeSet = getMboSet("$PLUSPAGMTSTATUS", "PLUSPAGMTSTATUS",
				new StringBuffer("agreement=:agreement and orgid=:orgid and status in (").append(status).append(") ").toString());
		agreeSet.setOrderBy("revisionnum desc");
		agreeSet.reset();
		MboRemote agree = agreeSet.getMbo(0);
		if (agree != null)
			setValue("revisionnum", agree.getInt("revisionnum"), 11L);
	}

} // end of classbody
