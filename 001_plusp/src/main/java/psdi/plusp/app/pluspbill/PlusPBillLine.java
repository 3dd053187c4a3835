/*
 * A stateful bill line points at one work order, ticket or sales order and mirrors that record's
 * class, descriptions and completion date. init() refreshes the mirrored values on each load. It
 * also prices the line when the owner is a prebill and sets the line's flag by status.
 * calculateTotals() pulls cost, agreed and billed amounts from the referenced record, while
 * calculateTotal() sums transaction rows into two fields that showPrice() later reads. Price and
 * tax edits arrive as deltas, and status changes pass the before and after status to the owning
 * batch's updateBillBatchTotals().
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspbill.virtual.PlusPBillPriceSet;
import psdi.plusp.app.pluspbill.virtual.PlusPLineStatusHandler;
import psdi.plusp.app.ticket.PlusPTicketUtil;
import psdi.plusp.app.workorder.PlusPWorkorderUtil;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * PlusPBillLine class represents pluspbillline records. It has the business logic
 * involved.
 * 
 *	
 */
public class PlusPBillLine extends StatefulMbo implements PlusPBillLineRemote
{

	/**
	 * Sum of unadjusted line prices over the five transaction relationships, reset at the start of
	 * each calculateAllPrices() call.
	 */
	private double totalLinePrice = 0.0;
	/**
	 * State kept between calls: calculateTotal() sets it, showPrice() compares it to quotedprice,
	 * and updateTotalValues() reloads it from billedprice. Its value depends on which of these ran
	 * last on this instance.
	 */
	private double totalBillPrice = 0.0;

	/**
	 * @param ms
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPBillLine(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void init() throws MXException
	{
		try
		{
			// Runs before super.init() so the mirrored order fields are filled in before the
			// framework finishes initializing the record.
			initializingValues();

			// Only prebill owners get price details computed on load; lines under any other owner
			// skip this step.
			if (getOwner().isBasedOn("PLUSPPREBILLB"))
			{
				PlusPBillPriceSet set = (PlusPBillPriceSet) getMboSet("PLUSPBILLLINE_BILLPRICE");
				set.calculatePriceDetails();
			}

			//If line is removed it is read only
			String status = getInternalStatus();
			if (status != null && status.equalsIgnoreCase("REMOVED"))
			{
				setFlag(7L, true);
			}
			else
			{
				// The flag is written in both branches, so at init time it always follows the
				// current status.
				setFlag(7L, false);
			}
		} catch (RemoteException exc)
		{
			// Remote failures are printed and swallowed, so init still reaches super.init().
			exc.printStackTrace();
		}

		super.init();
	}

	/**
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void initializingValues() throws MXException, RemoteException
	{
		// Checks refwo, then ticketid, then salesordernum, and mirrors only the first one that is
		// set. A line holding both a work order and a ticket therefore shows the work order.
		if (!isNull("refwo"))
		{
			// The order number is copied even when the related record is missing. Class,
			// descriptions and completion date are written only when the relation returns a
			// record.
			setValue("order", getString("refwo"), 2L);
			MboSetRemote woSet = getMboSet("PLUSPBILLLINE_WORKORDER");
			MboRemote wo = woSet.getMbo(0);
			if (wo != null)
			{
				setValue("class", wo.getString("woclass"), 2L);
				setValue("description", wo.getString("description"), 2L);
				setValue("description_longdescription", wo.getString("description_longdescription"), 2L);
				// The external values of COMP in the WOSTATUS list are inserted into the in (...)
				// clause, so the query matches whichever external value the history rows carry.
				String status = getTranslator().toExternalList("WOSTATUS", "COMP");
				MboSetRemote woStatusSet = wo.getMboSet("$PLUSPWOSTATUS", "WOSTATUS", new StringBuffer().append("wonum = :wonum and siteid=:siteid and status in (")
						.append(status).append(") ").toString());
				// Ascending changedate with getMbo(0) picks the earliest match. A work order
				// completed, reopened and completed again keeps its first completion date.
				woStatusSet.setOrderBy("changedate asc");
				woStatusSet.reset();
				MboRemote woStatus = woStatusSet.getMbo(0);
				if (woStatus != null)
				{
					setValue("datecompleted", woStatus.getDate("changedate"), 2L);
				}
				else
				{
					// With no matching history, any completion date left from an earlier load is
					// cleared.
					setValueNull("datecompleted", 2L);
				}
			}
		}
		else if (!isNull("ticketid"))
		{
			setValue("order", getString("ticketid"), 2L);
			MboSetRemote tkSet = getMboSet("TICKET");
			MboRemote tk = tkSet.getMbo(0);
			if (tk != null)
			{
				setValue("class", tk.getString("class"), 2L);
				setValue("description", tk.getString("description"), 2L);
				setValue("description_longdescription", tk.getString("description_longdescription"), 2L);

				// Tickets match history on ticketid and class against the RESOLVED values of
				// PROBLEMSTATUS.
				String status = getTranslator().toExternalList("PROBLEMSTATUS", "RESOLVED");

				MboSetRemote tkStatusSet = tk.getMboSet("$PLUSPTKSTATUS", "TKSTATUS",
						new StringBuffer().append("ticketid=:ticketid and class=:class and status in (").append(status).append(") ").toString());
				tkStatusSet.setOrderBy("changedate asc");
				tkStatusSet.reset();
				MboRemote tkStatus = tkStatusSet.getMbo(0);
				if (tkStatus != null)
				{
					setValue("datecompleted", tkStatus.getDate("changedate"), 2L);
				}
				else
				{
					setValueNull("datecompleted", 2L);
				}
			}
		}
		else if (!isNull("salesordernum"))
		{
			setValue("order", getString("salesordernum"), 2L);
			MboSetRemote soSet = getMboSet("PLUSPSALESORDER");
			MboRemote so = soSet.getMbo(0);
			if (so != null)
			{
				// Sales orders get the fixed class SALESORDER rather than a value read from the
				// record.
				setValue("class", "SALESORDER", 2L);
				setValue("description", so.getString("description"), 2L);
				setValue("description_longdescription", so.getString("description_longdescription"), 2L);

				String status = getTranslator().toExternalList("PLUSPSOSTATUS", "COMPLETE");

				// The relation name $PLUSPTKSTATUS matches the ticket branch, but here it is
				// opened on the sales order against PLUSPSOSTATUS.
				MboSetRemote soStatusSet = so.getMboSet(
						"$PLUSPTKSTATUS",
						"PLUSPSOSTATUS",
						new StringBuffer().append("salesordernum=:salesordernum and siteid=:siteid and orgid=:orgid and status in (").append(status)
								.append(") ").toString());
				soStatusSet.setOrderBy("changedate asc");
				soStatusSet.reset();
				MboRemote soStatus = soStatusSet.getMbo(0);
				if (soStatus != null)
				{
					setValue("datecompleted", soStatus.getDate("changedate"), 2L);
				}
				else
				{
					setValueNull("datecompleted", 2L);
				}
			}
		}
	}

	/**
	 * Each branch re-runs initializingValues() and then reads figures from the same reference the
	 * line mirrors. With no reference, all three amounts stay 0 and are written as 0.
	 */
	public void calculateTotals() throws MXException, RemoteException
	{
		double costPrice = 0.0;
		double agreedPrice = 0.0;
		double amntBilled = 0.0;
		if (!isNull("refwo"))
		{
			initializingValues();

			MboSetRemote woSet = getMboSet("PLUSPBILLLINE_WORKORDER");
			MboRemote wo = woSet.getMbo(0);
			if (wo != null)
			{
				boolean includeChildren = false;
				// Recomputes the work order's totals, without child work orders, before
				// PLUSPWOTOTALS is read.
				PlusPWorkorderUtil.calculateTotals(wo, includeChildren);

				MboSetRemote woTotalsSet = wo.getMboSet("PLUSPWOTOTALS");
				// Only the last row of PLUSPWOTOTALS supplies actualcost and actualprice.
				MboRemote woTotal = woTotalsSet.getMbo(woTotalsSet.count() - 1);

				costPrice = woTotal.getDouble("actualcost");
				agreedPrice = woTotal.getDouble("actualprice");
				amntBilled = wo.getDouble("plusptotalbillpr");

				//to find out amnt billed
				MboSetRemote gbTransQuoteSet = wo.getMboSet("QUOTE");
				MboRemote gbTrans;
				// Any quote with a nonempty quotetype and a positive billprice replaces
				// plusptotalbillpr. When several qualify, the last one in the set wins: quotes
				// billed at 100 and then 250 give 250.
				for (int x = 0; (gbTrans = gbTransQuoteSet.getMbo(x)) != null; x++)
				{
					if (!"".equals(gbTrans.getString("quotetype")) && gbTrans.getDouble("billprice") > 0)
					{
						amntBilled = gbTrans.getDouble("billprice");
					}
				}
			}
		}
		else if (!isNull("ticketid"))
		{
			initializingValues();

			MboSetRemote tkSet = getMboSet("TICKET");
			MboRemote tk = tkSet.getMbo(0);
			if (tk != null)
			{
				boolean includeTasks = false;
				boolean includeChildren = false;
				// Tickets read the same PLUSPWOTOTALS relation after a recompute that leaves out
				// tasks and children.
				PlusPTicketUtil.calculateTotals(tk, includeTasks, includeChildren);

				MboSetRemote tkTotalsSet = tk.getMboSet("PLUSPWOTOTALS");
				MboRemote tkTotal = tkTotalsSet.getMbo(tkTotalsSet.count() - 1);

				costPrice = tkTotal.getDouble("actualcost");
				agreedPrice = tkTotal.getDouble("actualprice");

				amntBilled = tk.getDouble("plusptotalbillpr");

			}
		}
		else if (!isNull("salesordernum"))
		{
			initializingValues();

			MboSetRemote soSet = getMboSet("PLUSPSALESORDER");
			MboRemote so = soSet.getMbo(0);
			if (so != null)
			{
				MboSetRemote gbTransSet = so.getMboSet("PLUSPGBTRANS");
				MboRemote gbTrans;
				// Sales orders leave cost at 0 and sum every PLUSPGBTRANS row. Lines of 40 and 60
				// billed at 30 and 60 give an agreed price of 100 and a billed price of 90.
				for (int i = 0; (gbTrans = gbTransSet.getMbo(i)) != null; i++)
				{
					agreedPrice += gbTrans.getDouble("lineprice");
					amntBilled += gbTrans.getDouble("billprice");
				}
			}
		}

		// Cost is written whatever the status; only the two prices are zeroed for a removed line.
		setValue("totalcost", costPrice, 2L);

		String status = getInternalStatus();
		if (status != null && status.equalsIgnoreCase("REMOVED"))
		{
			setValue("billedprice", 0, 2L);
			setValue("agreedprice", 0, 2L);
		}
		else
		{
			setValue("billedprice", amntBilled, 2L);
			setValue("agreedprice", agreedPrice, 2L);
		}

	}

	/**
	 * A line must be added under an owner. Its orgid and billbatchnum are copied from the owner,
	 * and the status starts at the default external value of WAPPR. statusdate and changeddate
	 * share one server timestamp.
	 */
	public void add() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		long flag = 11L;
		Date actualDate = MXServer.getMXServer().getDate();
		setValue("orgid", owner.getString("orgid"), flag);
		setValue("billbatchnum", owner.getString("billbatchnum"), flag);
		setValue("status", getTranslator().toExternalDefaultValue(getStatusListName(), "WAPPR", this), flag);
		setValue("statusdate", actualDate, flag);
		setValue("changedby", getUserName(), flag);
		setValue("changeddate", actualDate, flag);
	}

	protected StatusHandler getStatusHandler()
	{
		// Supplies PlusPLineStatusHandler to the StatefulMbo status machinery used by
		// changeStatus().
		return new PlusPLineStatusHandler(this);
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		// Status history rows for the line are reached through PLUSPBILLLINE_LINESTHIST.
		return getMboSet("PLUSPBILLLINE_LINESTHIST");
	}

	/**
	 * Gets the status list name.
	 * 
	 * @return the status listname
	 */
	public String getStatusListName()
	{
		// Value list used both to translate line statuses and to pick the starting WAPPR value in
		// add() and the finished values in isFinished().
		return "PLUSPBILLLINEST";
	}

	public void calculateTotal() throws MXException, RemoteException
	{
		// Sets totalBillPrice by quote type. No quote type sums all transactions, and NTE caps
		// that sum at quotedprice: a sum of 1200 against 1000 gives 1000, while 800 stays 800.
		// Quote types that translate to neither FIXED nor NTE leave the field unchanged.
		String quoteType = getString("quotetype");
		if (quoteType == null)
		{
			calculateAllPrices();
		}
		else
		{
			String internalQType = getTranslator().toInternalString("PLUSPQUOTETYPE", quoteType);
			if (internalQType != null)
			{
				if (internalQType.equalsIgnoreCase("FIXED"))
				{
					// a fixed quote is billed at the quoted price
					totalBillPrice = getDouble("quotedprice");
				}
				else if (internalQType.equalsIgnoreCase("NTE"))
				{
					calculateAllPrices();
					if (totalBillPrice > getDouble("quotedprice"))
					{
						totalBillPrice = getDouble("quotedprice");
					}
				}
			}
		}

	}

	/**
	 * @throws RemoteException
	 * @throws MXException
	 */
	private void calculateAllPrices() throws RemoteException, MXException
	{
		// Index 0 of each pair is the raw line price and index 1 the billable price, so the five
		// relationships are summed column by column into the two fields.
		double[] totalLabor = calculateTotal("PLUSPBILLLINE_LABTRANS");
		double[] totalMaterials = calculateTotal("PLUSPBILLLINE_MATUSETRANS");
		double[] totalServices = calculateTotal("PLUSPBILLLINE_SERVRECTRANS");
		double[] totalTools = calculateTotal("PLUSPBILLLINE_TOOLTRANS");
		double[] totalGbt = calculateTotal("PLUSPBILLLINE_GBT");

		totalLinePrice = 0.0;
		totalLinePrice += totalLabor[0];
		totalLinePrice += totalMaterials[0];
		totalLinePrice += totalServices[0];
		totalLinePrice += totalTools[0];
		totalLinePrice += totalGbt[0];

		totalBillPrice = 0.0;
		totalBillPrice += totalLabor[1];
		totalBillPrice += totalMaterials[1];
		totalBillPrice += totalServices[1];
		totalBillPrice += totalTools[1];
		totalBillPrice += totalGbt[1];
	}

	/**
	 * Returns {line price, billable price} over the relation's rows, and an empty or null set
	 * gives {0, 0}. PLUSPGBTRANS rows use lineprice, billprice and priceadj; other rows use the
	 * plusp-prefixed fields. The billable column takes the bill price only when the adjust flag is
	 * set: lineprice 50 with an adjusted billprice of 40 adds 50 and 40.
	 */
	public double[] calculateTotal(String relationship) throws MXException, RemoteException
	{
		MboSetRemote objectSet = getMboSet(relationship);
		double[] totalValues = new double[2];

		if (objectSet != null && objectSet.count() != 0)
		{
			MboRemote objectMbo = null;
			for (int i = 0; i < objectSet.count(); i++)
			{
				objectMbo = objectSet.getMbo(i);
				if (objectMbo.isBasedOn("PLUSPGBTRANS"))
				{
					totalValues[0] += objectMbo.getDouble("lineprice");
					if (!objectMbo.getBoolean("priceadj"))
					{
						totalValues[1] += objectMbo.getDouble("lineprice");
					}
					else
					{
						totalValues[1] += objectMbo.getDouble("billprice");
					}
				}
				else
				{
					totalValues[0] += objectMbo.getDouble("plusplineprice");

					if (!objectMbo.getBoolean("plusppriceadj"))
					{
						totalValues[1] += objectMbo.getDouble("plusplineprice");
					}
					else
					{
						totalValues[1] += objectMbo.getDouble("pluspbillprice");
					}
				}

			}
		}
		return totalValues;
	}

	/**
	 * @param oldValue
	 * @param newValue
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void updateTotalValues(double oldValue, double newValue) throws MXException, RemoteException
	{
		// A removed line is held at 0 and the batch totals are left alone.
		String status = getInternalStatus();
		if (status != null && status.equalsIgnoreCase("REMOVED"))
		{
			setValue("billedprice", 0, 3L);
		}
		else
		{
			// Applies the edit as a delta: billedprice 500 with 80 replaced by 120 becomes 540.
			totalBillPrice = getDouble("billedprice");

			totalBillPrice -= oldValue;
			totalBillPrice += newValue;

			setValue("billedprice", totalBillPrice, 3L);

			MboRemote billBatch = getOwner();
			// Only a PLUSPBILLBATCH owner, and only while the line is WAPPR, RESOLVED or APPROVED,
			// gets the same delta on pretaxtotal. batchtotal is then rebuilt as pretaxtotal plus
			// the existing totaltax.
			if (billBatch.isBasedOn("PLUSPBILLBATCH"))
			{
				if (("WAPPR".equals(getInternalStatus()) || "RESOLVED".equals(getInternalStatus()) || "APPROVED".equals(getInternalStatus())))
				{
					double totalTax = billBatch.getDouble("totaltax");
					double pretaxtotal = billBatch.getDouble("pretaxtotal");

					pretaxtotal -= oldValue;
					pretaxtotal += newValue;

					billBatch.setValue("totaltax", totalTax, 11L);
					billBatch.setValue("pretaxtotal", pretaxtotal, 11L);
					billBatch.setValue("batchtotal", pretaxtotal + totalTax, 11L);
				}
			}
		}
	}

	public void calculateTaxes() throws MXException, RemoteException
	{
	}

	public void updateTaxValues(double oldValue, double newValue) throws MXException, RemoteException
	{
		// Follows the same delta pattern as updateTotalValues() on TotalTransTax, but never
		// touches the owning batch.
		double totalTax = 0.0;
		String status = getInternalStatus();
		if (status != null && status.equalsIgnoreCase("REMOVED"))
		{
			setValue("TotalTransTax", 0, 3L);
		}
		else
		{
			totalTax = getDouble("TotalTransTax");
			totalTax -= oldValue;
			totalTax += newValue;
			setValue("TotalTransTax", totalTax, 3L);
		}

	}

	/**
	 * get internal value for a status i.e APPR , PEND
	 * 
	 * @param list
	 *            value list name
	 * @param status
	 *            value
	 * @return internal value of the status
	 * @throws MXException
	 */
	private String toInternalValue(String list, String status) throws MXException
	{
		// Passes this mbo as context to the translator, unlike the two-argument lookups in
		// calculateTotal() and showPrice().
		return getTranslator().toInternalString(list, status, this);
	}

	/**
	 * Convenience method to determine if the price should be visible.
	 * 
	 * @return true if the quotedprice should be visible.
	 * 
	 */
	public boolean showPrice() throws RemoteException, MXException
	{
		// Hides the price for FIXED quotes, and for NTE quotes whose stored totalBillPrice exceeds
		// quotedprice. It relies on totalBillPrice as last set by calculateTotal() or
		// updateTotalValues(). Quote types that cannot be translated, or that are neither FIXED
		// nor NTE, show the price.
		String quoteType = getString("quotetype");
		if (quoteType == null)
		{
			return true;
		}
		else
		{
			String internalQType = getTranslator().toInternalString("PLUSPQUOTETYPE", quoteType);
			if (internalQType != null)
			{
				if (internalQType.equalsIgnoreCase("FIXED"))
				{
					return false;
				}
				else if (internalQType.equalsIgnoreCase("NTE"))
				{

					if (totalBillPrice > getDouble("quotedprice"))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
			}
			else
			{
				return true;
			}
		}
		return true;
	}

	public boolean isPriceEditable()
	{

		// Editable only when there is no FIXED or NTE quote, the line is WAPPR or DISPUTE, and the
		// owning batch is INPROGRESS. Any exception, including a failed cast of the owner, yields
		// false.
		boolean priceEditable = true;
		try
		{
			if (!isNull("quotetype"))
			{
				String quoteType = toInternalValue("PLUSPQUOTETYPE", getString("quotetype"));
				if (quoteType != null && (quoteType.equalsIgnoreCase("FIXED") || quoteType.equalsIgnoreCase("NTE")))
					return false;
			}

			String status = getInternalStatus();
			priceEditable = status.equalsIgnoreCase("WAPPR") || status.equalsIgnoreCase("DISPUTE");

			if (!priceEditable)
			{
				return priceEditable;
			}
			PlusPBillBatchRemote billBatch = (PlusPBillBatchRemote) getOwner();
			if (billBatch == null)
			{
				return false;
			}
			String billBatchStatus = billBatch.getInternalStatus();
			if (billBatchStatus != null)
			{
				priceEditable = billBatchStatus.equalsIgnoreCase("INPROGRESS");
			}
			else
			{
				priceEditable = false;
			}

		} catch (Exception exc)
		{
			exc.printStackTrace();
			return false;
		}

		return priceEditable;
	}

	public boolean isFinished() throws RemoteException, MXException
	{
		String status = getString("status");
		// Compares the external status to the default external values of APPROVED and RESOLVED,
		// ignoring case. A line whose status is a non-default external value does not count as
		// finished.
		return status.equalsIgnoreCase(getTranslator().toExternalDefaultValue(getStatusListName(), "APPROVED", this))
				|| status.equalsIgnoreCase(getTranslator().toExternalDefaultValue(getStatusListName(), "RESOLVED", this));
	}

	public void changeStatus(String newStatus, Date statusDate, String memo, long accessModifier) throws MXException, RemoteException
	{
		// The internal status is captured before and after super.changeStatus() so a batch owner
		// receives both. If the change throws, the batch is not told.
		String actualStatus = getInternalStatus();
		super.changeStatus(newStatus, statusDate, memo, accessModifier);
		String finalStatus = getInternalStatus();

		MboRemote owner = getOwner();
		if (owner != null && owner instanceof PlusPBillBatchRemote)
		{
			((PlusPBillBatchRemote) owner).updateBillBatchTotals(this, actualStatus, finalStatus);
		}
	}

	public void save() throws MXException, RemoteException
	{
		super.save();
	}

	public void modify() throws MXException, RemoteException
	{
		// Stamps changedby and changeddate on every modification before the framework's own modify
		// handling runs.
		long flag = 11L;
		Date actualDate = MXServer.getMXServer().getDate();
		setValue("changedby", getUserName(), flag);
		setValue("changeddate", actualDate, flag);
		super.modify();
	}
}
