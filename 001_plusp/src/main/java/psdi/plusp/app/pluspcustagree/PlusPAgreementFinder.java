package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.Translate;
import psdi.plusp.app.labor.PlusPLabTrans;
import psdi.plusp.app.pluspbill.PlusPGBTrans;
import psdi.plusp.app.pluspbill.PlusPGBTransRemote;
import psdi.plusp.app.pluspserviceagree.PlusPFinder;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.plusp.app.ticket.PlusPTicketRemote;
import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPAgreementFinder extends PlusPFinder
		implements MboConstants {

	/**
	 * Objects whose super type starts with PLUSP use bare field names, and all others use the
	 * "plusp" prefix. A work order's customer, for example, is read as "pluspcustomer". A null
	 * subject gets an empty prefix.
	 */
	public static String getFieldPrefix(MboRemote subject)
			throws MXException, RemoteException {
		if (subject == null) {
			return "";
		}
		if (PlusPSLAUtil.getSuperType(subject).startsWith("PLUSP")) {
			return "";
		} else {
			return "plusp";
		}
	}

	/**
	 * Picks the first filtered agreement whose customer matches the subject's customer exactly,
	 * including case. If none matches, it throws psNotFound.
	 */
	public String[] applyPS(MboSet set, MboRemote subject)
			throws MXException, RemoteException {
		// Process conditions that does not allows execuions
		checkConditions(subject);

		List psSet = getFilteredSA(set, subject);
		MboRemote ps = null;

		String PREFIX = getFieldPrefix(subject);
		String customer = subject.getString(PREFIX + "customer");

		for(Iterator iter = psSet.iterator(); iter.hasNext();) {
			MboRemote psTemp = (MboRemote)iter.next();
			if (psTemp.getString("customer").equals(customer)) {
				ps = psTemp;
				break;
			}
		}

		if (ps == null) {
			throw new MXApplicationException("pluspservprov", "psNotFound" );
		}
		return applyPS(subject, ps);

	}

	public void checkConditions(MboRemote subject)
			throws MXException, RemoteException,
			MXApplicationException {
		String PREFIX = getFieldPrefix(subject);

		if (subject.isNull("siteid")) {
			throw new MXApplicationException("pluspservprov", "siteEmptyApplyPS");
		}

		// Without a customer no agreement can be found
		if (subject.isNull(PREFIX + "customer")) {
			throw new MXApplicationException("pluspservprov", "psNotFound");
		}

		// if Agreement is already applied, then let user know.
		if (!subject.isNull(PREFIX + "agreement")) {
			String objectName = isSalesOrder(subject) ? "Sales Order" : subject.getName();
			throw new MXApplicationException("pluspservprov", "psAlreadyApplied", new String[]{objectName});
		}

		// If Work Order is already billed, no need to apply another AGREEMENT
		if (!subject.isNull(PREFIX + "billbatch")) {

			Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();
			// Both statuses are turned into internal values, so synonym values of the domains
			// compare correctly.
			String batchStatus = tr.toInternalString("PLUSPBILLBATCHST", subject.getString(PREFIX + "bbstatus"));
			String lineStatus = tr.toInternalString("PLUSPBILLLINEST", subject.getString(PREFIX + "bblinestatus"));
			// Only a billed batch with an approved or resolved line blocks reapplying. Any other
			// status pair lets the agreement be applied again.
			if (batchStatus.equalsIgnoreCase("BILLED") && (lineStatus.equalsIgnoreCase("APPROVED") || lineStatus.equalsIgnoreCase("RESOLVED"))) {
				String objectName = isSalesOrder(subject) ? "Sales Order" : subject.getName();
				throw new MXApplicationException("pluspservprov", "woAlreadyBilled", new String[]{objectName});
			}
		}

	}

	/**
	 * Copies the agreement onto the subject first, so the billing lines and price recalculation
	 * below see the new agreement. Returns the agreement, revision and price schedule.
	 */
	public String[] applyPS(MboRemote subject, MboRemote ps)
			throws MXException, RemoteException {
		setValues(subject, ps);

		String PREFIX = getFieldPrefix(subject);

		// process allowpricequote flag
		if (!ps.getBoolean("allowpricequote")) {
			// Clear quotetype and quotedprice on the first quote of this
			// Work Order and on the Work Order itself
			if (subject.isBasedOn("WORKORDER")) {
				MboSetRemote quoteSet = subject.getMboSet("QUOTE");
				// Only the quote at index 0 is cleared. Any further quotes are left as they are.
				MboRemote quote = (MboRemote) quoteSet.getMbo(0);
				if (quote != null) {
					String[] fields = { "quotetype", "quotedprice" };
					quote.setFieldFlag(fields, 8L, false);
					quote.setValueNull("quotedprice", 11L);
					quote.setValueNull("quotetype", 11L);
					subject.setValueNull("pluspquotedprice", 11L);
					subject.setValueNull("pluspquotetype", 11L);
				}
			}
		}

		// A fixed amount of zero adds neither a planned charge nor a fixed billing line.
		double fixedAmount = ps.getDouble("fixedamount");

		// For a Work Order, add a planned charge for the fixed amount
		setWPGenBillValues(subject, ps, fixedAmount);

		// Reapply the agreement to existing billing lines and add a line
		// for the fixed amount
		setGBTransValues(subject, ps, fixedAmount);

		if (subject.isBasedOn("WORKORDER")) {
			PlusPWORemote wo = (PlusPWORemote)subject;
			wo.recalculatePrices(ps);

			MboSetRemote woTasks = wo.getMboSet("SHOWTASKS");
			PlusPWORemote woTask = null;
			int index = 0;
			while ((woTask = (PlusPWORemote)woTasks.getMbo(index)) != null) {
				// The index moves on before the customer test, so every task is visited. Tasks
				// with a different customer, compared without case, keep their own agreement.
				index++;
				if (subject.getString(PREFIX+"customer").equalsIgnoreCase(woTask.getString(PREFIX+"customer"))) {
					setValues(woTask, ps);
					// Tasks get a zero fixed amount, so the fixed charge is added only once, on
					// the parent work order.
					setWPGenBillValues(woTask, ps, 0.00D);
					setGBTransValues(woTask, ps, 0.0D);
					woTask.recalculatePrices(ps);
				}
			}
		} else if (subject.isBasedOn("TICKET")) {
			PlusPTicketRemote ticket = (PlusPTicketRemote) subject;
			ticket.recalculatePrices(ps);
		}

		// return the agreement, revision and price schedule of the applied ps
		String[] psname = { ps.getString("agreement"),
				ps.getString("revisionnum"),
				ps.getString("priceschedule") };

		return psname;
	}

	/**
	 *
	 * Sets wpgenbill values
	 *
	 * @param subject
	 * @param ps
	 * @param fixedAmount
	 */
	public void setWPGenBillValues(MboRemote subject, MboRemote ps, double fixedAmount)
			throws MXException, RemoteException {

		// Zero skips the whole lookup. Only work orders get the planned charge; other subjects
		// pass through unchanged.
		if (fixedAmount != 0) {
			String user = subject.getUserInfo().getPersonId();
			Date sysDate = MXServer.getMXServer().getDate();

			SqlFormat typeSqf = new SqlFormat(subject, "DOMAINID = 'PLUSPGBTRANSTYPE' AND VALUE = :1");
			typeSqf.setObject(1, "SYNONYMDOMAIN", "VALUE", ps.getString("transtype"));
			MboSetRemote gbTransTypeSet = subject.getMboSet("$WPGENBILL_SYNONYMDOMAIN", "SYNONYMDOMAIN",
					typeSqf.format());
			MboRemote gbTransType = gbTransTypeSet.getMbo(0);

			if (subject.isBasedOn("WORKORDER")) {

				MboSetRemote wpGenBillSet = subject.getMboSet("PLUSPSHOWPLANFEECHARGE");
				MboRemote wpGenBill = wpGenBillSet.addAtEnd(2L);
				wpGenBill.setValue("wonum", subject.getString("wonum"), 11L);
				wpGenBill.setValue("siteid", subject.getString("siteid"), 11L);
				wpGenBill.setValue("enterby", user, 11L);
				wpGenBill.setValue("enterdate", sysDate, 11L);
				wpGenBill.setValue("transdate", sysDate, 11L);
				wpGenBill.setValue("description", gbTransType.getString("description"), 11L);
				wpGenBill.setValue("type", ps.getString("transtype"), 11L);
				wpGenBill.setValue("addedbyprsched", true, 11L);
				wpGenBill.setValue("lineprice", fixedAmount, 11L);
			}
		}

	}

	/**
	 *
	 * Set gbtrans values.
	 *
	 * @param subject
	 * @param ps
	 * @param fixedAmount
	 */
	public void setGBTransValues(MboRemote subject, MboRemote ps, double fixedAmount)
			throws MXException, RemoteException {

		String PREFIX = getFieldPrefix(subject);

		// first, reapply the agreement to every top-level billing line
		// that was not added by price schedule
		MboRemote gbTransFees = null;
		MboSetRemote gbTransSet = subject.getMboSet("PLUSPGBTRANS");
		String parentGBTransId;
		PlusPGBTransRemote gbTransRemote;
		boolean addedByPriceSched;

		int index = 0;
		// Only live, top-level lines that were not added by a price schedule are re-priced. Child
		// lines and earlier schedule-added fixed lines are left alone.
		while ((gbTransFees = gbTransSet.getMbo(index)) != null) {
			parentGBTransId = gbTransFees.getString("parentGBTransId");
			addedByPriceSched = gbTransFees.getBoolean("addedByPrSched");
			if ((!gbTransFees.toBeDeleted()) && (!addedByPriceSched) && (parentGBTransId.length() == 0)) {
				gbTransRemote = (PlusPGBTransRemote)gbTransFees;
				gbTransRemote.applyPS();
			}
			index++;
		}

		if (fixedAmount != 0) {

			SqlFormat typeSqf = new SqlFormat(subject, "DOMAINID = 'PLUSPGBTRANSTYPE' AND VALUE = :1");
			typeSqf.setObject(1, "SYNONYMDOMAIN", "VALUE", ps.getString("transtype"));
			MboSetRemote gbTransTypeSet = subject.getMboSet("$WPGENBILL_SYNONYMDOMAIN", "SYNONYMDOMAIN",
				typeSqf.format());
			MboRemote gbTransType = gbTransTypeSet.getMbo(0);
			// add new gbtrans for the fixed amount
			MboRemote gbTrans = gbTransSet.add();
			gbTrans.setValue("addedbyprsched", true, 11L);
			if (gbTransType != null) {
				gbTrans.setValue("description", gbTransType.getString("description"), 11L);
			}
			gbTrans.setValue("type", ps.getString("transtype"), 11L);
			gbTrans.setValue("calculation", MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSPGBCALC", "FIXED", gbTrans), 11L);
			// Line price and bill price both take the agreement's fixed amount.
			gbTrans.setValue("lineprice", ps.getString("fixedamount"), 11L);
			gbTrans.setValue("billprice", ps.getString("fixedamount"), 11L);
			gbTrans.setValue("custponum", subject.getString(PREFIX + "custponum"), 11L);
		}
	}

	/**
	 * Writes the agreement identity onto the subject under its field prefix. The allow-quote flag
	 * is set unprefixed and only on work orders.
	 */
	private void setValues(MboRemote subject, MboRemote ps)
			throws MXException, RemoteException {
		String PREFIX = getFieldPrefix(subject);

		subject.setValue(PREFIX + "agreement", ps.getString("agreement"),
				11L);
		subject.setValue(PREFIX + "pricesched", ps.getString("priceschedule"),
				11L);
		subject.setValue(PREFIX + "maxprice", ps.getString("pricemaximum"),
				11L);
		subject.setValue(PREFIX + "poreq", ps.getString("porequired"),
				11L);
		subject.setValue(PREFIX + "revnum", ps.getInt("revisionnum"),
				11L);
		if (subject.isBasedOn("WORKORDER")) {
			subject.setValue("pluspallowquote", ps.getString("allowpricequote"),
					11L);
		}

	}

	/**
	 * Find the bill line that is the mbo itself or one of its owners
	 * @param mbo
	 * @return
	 * @throws RemoteException
	 */
	private static MboRemote getOwnerPlusPBillLine(MboRemote mbo) throws RemoteException {
		// Walks up the owner chain and returns the nearest PLUSPBILLLINE. Returns null when the
		// chain ends without one.
		if (mbo == null) {
			return null;
		}
		if (mbo.isBasedOn("PLUSPBILLLINE")) {
			return mbo;
		}
		MboRemote billLine = mbo.getOwner();
		if (billLine != null && billLine.isBasedOn("PLUSPBILLLINE")) {
			return billLine;
		} else {
			if (billLine == null) {
				return billLine;
			} else {
				return getOwnerPlusPBillLine(billLine);
			}
		}
	}

	/**
	 * This method correctly determines (if possible) the appropriate
	 * BILLPRICE read-only state for supplied Mbo.
	 * @param mbo
	 * @throws MXException
	 */
	public static void adjustBillingReadOnlyState(MboRemote mbo) throws MXException {
		try {
			// The search starts at the owner, so the mbo itself is never taken as the bill line.
			MboRemote billLine = getOwnerPlusPBillLine(mbo.getOwner());

			if (billLine != null) {
				boolean mboReadOnly = mbo.isFlagSet(2L);
				boolean readonly = false;
				// The status is that of the bill line's owner, which must be a stateful object for
				// this cast.
				String status = ((StatefulMboRemote)billLine.getOwner()).getInternalStatus();
				String prefix = PlusPAgreementFinder.getFieldPrefix(mbo);

				// Bill price is locked once the line has a quote type, or when the owner status is
				// CANCEL or BILLED.
				readonly = !billLine.isNull("quotetype") || "CANCEL".equals(status) || "BILLED".equals(status);

				mbo.setFieldFlag(prefix + "billprice", 7L, readonly);

				// When bill price may be edited but the whole mbo is read-only, the mbo is
				// unlocked and every other field is locked again. This leaves bill price as the
				// only editable field.
				if (!readonly && mboReadOnly) {
					mbo.setFlag(7L, false);

					// keep every field except billprice read-only
					Iterator attrIt = mbo.getThisMboSet().getMboSetInfo().getAttributes();
					MboValueInfo attr = null;
					while (attrIt.hasNext()) {
						attr = (MboValueInfo)attrIt.next();
						if (!attr.getAttributeName().equalsIgnoreCase(prefix + "billprice")) {
							mbo.setFieldFlag(attr.getAttributeName(), 7L, true);
						}
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	/**
	 *
	 * Updates Sum fields
	 *
	 * @param source
	 * The billing line being saved or deleted
	 * @param mboOwner
	 * source owner
	 * @param sumFieldType
	 * prefix of the sum fields being updated
	 * @param actual
	 * whether this is for wo or actual, true = actual, false = wo
	 * @throws RemoteException
	 * @throws MXException
	 */

	public static void updateOwnerPriceSum(Mbo source, MboRemote mboOwner, String sumFieldType, boolean actual) throws RemoteException, MXException {
		// determine which wonum field to look for

		String woField = actual ? "refwo" : "wonum";


		// LABTRANS and PLUSPGBTRANS sources never search for an owner here. Without a passed
		// owner, their totals are not touched.
		if (mboOwner == null && !source.isBasedOn("LABTRANS") && !source.isBasedOn("PLUSPGBTRANS")) {
			mboOwner = getWOLineOwner(source, woField);
		}

		// If we have mboOwner, then update
		if (mboOwner != null) {
			// names of the owner's total fields and the source's price fields
			String billTotalField = getFieldPrefix(mboOwner)
					+ sumFieldType.substring(3, sumFieldType.length())
					+ "billpr";

			String priceTotalField = getFieldPrefix(mboOwner) + sumFieldType
					+ "price";
			String linePriceField = getFieldPrefix(source) + "lineprice";
			String billpriceField = getFieldPrefix(source) + "billprice";
			String fields[] = { linePriceField, billpriceField, priceTotalField, billTotalField };

			final Mbo databaseMbo;
			// Stored records are compared with their database copy so that only the change is
			// added to the totals. A missing database row throws rowupdateexception.
			if (!source.isNew()) {
				// Get a pointer to the actual Mbo stored in the database that
				// this Mbo is representing
				// We have to do this in order to determine if the owner has
				// changed and to compare values on fields.

				MboSetRemote set = MXServer.getMXServer().getMboSet(
						source.getThisMboSet().getMboSetInfo().getEntityName(),
						source.getUserInfo());
				databaseMbo = (psdi.mbo.Mbo) set
						.getMboForUniqueId(source.getUniqueIDValue());
				if (databaseMbo == null) {
					throw new MXApplicationException("system",
							"rowupdateexception");
				}
				MboRemote temp = source.getOwner();
				if (temp == null) {
					temp = source;
				}
				databaseMbo.getThisMboSet().setOwner(temp);
			} else {
				// A new record that is also being deleted has nothing to
				// add to the owner totals
				if (source.toBeDeleted()) {
					return;
				}
				databaseMbo = null;
			}

			boolean ownerChangeHappened = determineIfOwnerChangedAndPerformNeededAction(
					databaseMbo, source, mboOwner, woField, fields, actual);

			// When the owner changed, only GBTRANS and WPGENBILL records go
			// on to update the totals of the current owner
			if (ownerChangeHappened
					&& !source.isBasedOn("PLUSPGBTRANS")
					&& !source.isBasedOn("PLUSPWPGENBILL")) {
				return;
			}

			// When the owner changed, the whole line price is added to the
			// current owner; otherwise only the difference to the stored value
			if (ownerChangeHappened
					|| source.getMboValue(linePriceField).isModified()
					|| (source.toBeDeleted())) {
				double prevLinePrice = 0.0D;
				if (!ownerChangeHappened && databaseMbo != null) {
					prevLinePrice = databaseMbo.getDouble(linePriceField);
				}
				// The owner total moves by the new price minus the stored one. Stored 100 and new
				// 130 adds 30, and a deletion adds -100. After an owner change the full 130 goes
				// to the new owner, because the old owner already lost its 100.
				double factor = -prevLinePrice;

				if (!source.toBeDeleted()) {
					factor += source.getDouble(linePriceField);
				}

				updateMboField(mboOwner, priceTotalField, factor);
			}

			// if actual we also need to update the bill price total
			if (actual
					&& (ownerChangeHappened
							|| source.getMboValue(billpriceField).isModified() || source
							.toBeDeleted())) {
				double prevBillPrice = 0.0D;
				if (!ownerChangeHappened && databaseMbo != null) {
					prevBillPrice = databaseMbo.getDouble(billpriceField);
				}
				double factor = -prevBillPrice;

				if (!source.toBeDeleted()) {
					factor += source.getDouble(billpriceField);
				}

				if ((!mboOwner.isBasedOn("TICKET") && !mboOwner.isBasedOn("PLUSPSALESORDER"))
						|| (mboOwner.isBasedOn("TICKET") && (billTotalField.equalsIgnoreCase("PLUSPLABBILLPR") || billTotalField.equalsIgnoreCase("PLUSPFEEBILLPR")))
						|| (mboOwner.isBasedOn("PLUSPSALESORDER") && billTotalField.equalsIgnoreCase("FEEBILLPR"))) {
					updateMboField(mboOwner, billTotalField, factor);
				}
			}
		}
	}

	/**
	 * Adds value to the field's current amount rather than replacing it.
	 */
	private static void updateMboField(MboRemote affectedMbo, String field,
			double value)
					throws RemoteException, MXException {
		affectedMbo.setValue(field, value
				+ (affectedMbo.getDouble(field)), 3L);
	}

	/**
	 * Compares the work order owner of the stored record with the current
	 * one. If it changed, the stored prices are taken off the old owner's
	 * totals.
	 *
	 * @param databaseMbo
	 * @param source
	 * @param mboOwner
	 * @param woField
	 * @param fields
	 * @param actual
	 * @return true if the owner changed
	 * @throws MXException
	 * @throws RemoteException
	 */
	private static boolean determineIfOwnerChangedAndPerformNeededAction(
			Mbo databaseMbo, Mbo source, MboRemote mboOwner, String woField,
			String[] fields, boolean actual)
					throws MXException, RemoteException {
		// Only stored records owned by a work order are checked. When the stored owner differs,
		// its line total and, for actuals, its bill total lose the stored prices, and true is
		// returned.
		if (databaseMbo != null) { // Have a way to compare
			if (mboOwner.isBasedOn("WORKORDER")) { // reset owner and test
				MboRemote mboDbOwner;
				if (source.isBasedOn("LABTRANS")) {
					// Labor and billing transactions resolve their previous owner through their
					// own lookups. Other sources resolve it from the stored record's work order
					// field.
					mboDbOwner = ((PlusPLabTrans)source).getLineOwer(false);
				} else if (source.isBasedOn("PLUSPGBTRANS")) {
					mboDbOwner = ((PlusPGBTrans)source).getLineOwer();
				} else {
					mboDbOwner = getWOLineOwner(databaseMbo, woField);
				}
				if (mboDbOwner != null
						&& !mboOwner.equals(mboDbOwner)) {
					updateMboField(mboDbOwner, fields[2], -databaseMbo
							.getDouble(fields[0]));
					if (actual) {
						updateMboField(mboDbOwner, fields[3], -databaseMbo
								.getDouble(fields[1]));
					}
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * find the parent owner of source
	 *
	 * @param source
	 * @param wofield
	 * @return
	 * @throws RemoteException
	 * @throws MXException
	 */
	public static MboRemote getWOLineOwner(Mbo source, String wofield)
			throws RemoteException, MXException {
		MboRemote owner = source.getOwner();
		String objectname = "WORKORDER";
		// A null wofield falls back to "wonum".
		String field = (wofield == null ? "wonum" : wofield);
		// If the owner is really a WO AND it's wonum is the same
		// as the source's wonum then we are good.
		if (owner != null && owner.isBasedOn(objectname)
				&& owner.getString("wonum").equals(source.getString(field))) {

			return owner;
		}

		// If the owner is not a WO or if the wonum's are not the same then
		// we find a WO by calling getSharedMboSet
		if (!source.isNull(field)) {
			MboRemote tempMbo = null;

			// If the owner is a WO then we can do a shortcut and attempt to
			// get the WO from the owner instead of doing a query against the DB
			if (owner != null && owner.isBasedOn(objectname)) {
				tempMbo = ((PlusPWORemote)owner).getWoFromCombined(source
						.getString(field));
			}

			if (tempMbo == null) { // didn't find parent, go query it.
				MboSet owningSet = (MboSet)source.getThisMboSet();
				String sql = "wonum=:1 and siteid=:2";
				SqlFormat sqf = new SqlFormat(source, sql);
				sqf.setObject(1, objectname, "WONUM", source.getString(field));

				// For MATUSETRANS, tositeid needs to be passed
				if (source.isBasedOn("MATUSETRANS")) {
					sqf.setObject(2, objectname, "SITEID", source
							.getString("tositeid"));
				} else {
					sqf.setObject(2, objectname, "SITEID", source
							.getString("siteid"));
				}

				tempMbo = owningSet.getSharedMboSet(objectname, sqf.format())
						.getMbo(0);
				if (tempMbo != null && !tempMbo.isModified()) { // an unmodified
					// row is looked up again through the top owner's set
					owningSet = owner != null ? (MboSet)getTopOwner(owner)
							.getThisMboSet() : owningSet;
					sql = "wonum = :1 and siteid = :2";
					sqf = new SqlFormat(source, sql);
					sqf.setObject(1, objectname, "WONUM", source
							.getString(field));

					// For MATUSETRANS, tositeid needs to be passed
					if (source.isBasedOn("MATUSETRANS")) {
						sqf.setObject(2, objectname, "SITEID", source
								.getString("tositeid"));
					} else {
						sqf.setObject(2, objectname, "SITEID", source
								.getString("siteid"));
					}

					tempMbo = owningSet
							.getSharedMboSet(objectname, sqf.format()).getMbo(0);
				}
			}

			return tempMbo;
		}

		// An empty work order field means there is no owner to find.
		return null;

	}

	/**
	 * Get top-level owner
	 *
	 * @param mbo
	 * @return
	 * @throws RemoteException
	 */
	public static MboRemote getTopOwner(MboRemote mbo) throws RemoteException {
		// Recursion ends at the first mbo without an owner. That mbo is returned, and it can be
		// the argument itself.
		if (mbo.getOwner() == null) {
			return mbo;
		} else {
			return getTopOwner(mbo.getOwner());
		}
	}

}
