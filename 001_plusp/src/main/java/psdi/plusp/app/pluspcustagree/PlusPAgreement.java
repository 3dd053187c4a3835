/*
 * Business object for a customer agreement. It locks fields by status when loaded, fills in
 * defaults when added, and keeps running totals. Revision works in steps: reviseAgreement sets the
 * revision flag, duplicate copies the record with the next revision number and carries over terms
 * and price schedules, and the copy moves to PNDREV. When a copy with a revision number above zero
 * is approved, changeStatus marks the newest earlier approved revision REVISED. Two static sets
 * are shared by all instances: editableStatusList, filled by the constructor, and skipFieldCopy,
 * filled on first use by skipCopyField.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;

@SuppressWarnings({ "rawtypes", "deprecation" })
public class PlusPAgreement extends PlusPAgreeStatusMbo implements
		PlusPAgreementRemote {
	// Fields that init always marks read-only, on new and existing records alike.
	private final String[] readOnlyDefault = { "revisionnum", "revisioncomments",
			"changeddate", "changedby", "pretaxtotal", "totaltax",
			"totalbilled" };
	private final String[] mandatoryFields = { "startdate" };
	// Internal status values that allow editing, shared by every instance. Read by
	// fieldAccessForStatus, setRelatedMboEditability and isStatusEditable.
	public static HashSet editableStatusList = new HashSet();

	/**
	 * Constructor
	 * 
	 * @param ms
	 *            owner MboSet
	 */
	public PlusPAgreement(MboSet ms) throws MXException, RemoteException {
		super(ms);
		// Only the first construction fills the set, because later calls find it non-empty.
		if (editableStatusList.isEmpty()) {
			editableStatusList.add("WAPPR");
			editableStatusList.add("DRAFT");
			editableStatusList.add("PNDREV");
		}

	}

	public void init() throws MXException {
		super.init();
		// Set required and read-only fields

		setFieldFlag(this.mandatoryFields, MboConstants.REQUIRED, true);
		setFieldFlag(this.readOnlyDefault, MboConstants.READONLY, true);
		setFieldFlag("customer", MboConstants.REQUIRED, true);

		// Any exception from the steps below is printed and not rethrown, so init finishes with
		// whatever flags were already set.
		try {
			String status = getString("status");
			// Status-based access only applies to saved records; a new record keeps the default
			// flags.
			if (status != null && !isNew()) {
				String internalStatus = getInternalStatus();
				fieldAccessForStatus(internalStatus);
			}

			// Customer and agreement identify a saved agreement, so they are locked once it exists
			// and open only while new.
			if (!isNew()) {
				String[] readOnly = { "customer", "agreement" };
				setFieldFlag(readOnly, MboConstants.READONLY, true);
			} else {
				String[] readOnly = { "customer", "agreement" };
				setFieldFlag(readOnly, MboConstants.READONLY, false);
			}
			// When billing ends with the bill cycle, a bill end day is not used, so the day is
			// cleared and locked.
			if (!isNew() && getBoolean("endbillcycle")) {
				setValueNull("billendday", MboConstants.NOCHECKS);
				setFieldFlag("billendday", MboConstants.READONLY, true);
			}
			calcTotals();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void calcTotals() throws RemoteException,
			MXException {

	}

	public void add() throws MXException, RemoteException {
		super.add();
		// Set initial status to DRAFT
		String status = toExternalAgreeStatus("DRAFT");
		setValue("status", status, MboConstants.NOCHECKS);
		setValue("revisionnum", "0", MboConstants.NOCHECKS);
		// Set the current user as the user who made the change
		String userName = getUserName();
		setValue("changedby", userName, MboConstants.NOCHECKS);
		// Set today as the changed date
		Date today = MXSession.getSession().getDate();
		setValue("changeddate", today, MboConstants.NOCHECKS);
		setValue("statusdate", today, MboConstants.NOCHECKS);
		setValue("startdate", today, MboConstants.NOCHECKS);
		if (!isNew()) {
			String[] readOnly = { "customer" };
			setFieldFlag(readOnly, MboConstants.READONLY, true);
		} else {
			String[] readOnly = { "customer" };
			setFieldFlag(readOnly, MboConstants.READONLY, false);
		}
		// Totals start at zero; the increment methods add onto these values.
		setValue("PRETAXTOTAL", 0.0d, MboConstants.NOCHECKS);
		setValue("REVPRETAXTOTAL", 0.0d, MboConstants.NOCHECKS);
		setValue("TOTALTAX", 0.0d, MboConstants.NOCHECKS);
		setValue("TOTALBILLED", 0.0d, MboConstants.NOCHECKS);

	}

	// Counts agreements with the same agreement, orgid and customer in PNDREV status. Exact-match
	// QBE makes each value compare by equality rather than as a pattern, and this record itself
	// counts if it is pending.
	public boolean isPendingRevision() throws RemoteException, MXException {
		MboSetRemote agmtSet = getMboSet("$PNDREVAGMT", "PLUSPAGREEMENT");
		agmtSet.setQbeExactMatch(true);
		agmtSet.setQbe("status", toExternalAgreeStatus("PNDREV"));
		agmtSet.setQbe("agreement", this.getString("agreement"));
		agmtSet.setQbe("orgid", this.getString("orgid"));
		agmtSet.setQbe("customer", this.getString("customer"));
		agmtSet.reset();
		if (agmtSet.count() > 0)
			return true;
		else
			return false;
	}

	public boolean canRevise() throws RemoteException, MXException {
		// Only APPR and EXPIRE agreements can be revised; an untranslatable status yields false.
		String status = toInternalAgreeStatus(this.getString("status"));
		if (status == null)
			return false;
		else if (status.equalsIgnoreCase("APPR")
				|| status.equalsIgnoreCase("EXPIRE"))
			return true;
		else
			return false;

	}

	protected MboSetRemote getStatusHistory() throws MXException,
			RemoteException {
		return this.getMboSet("PLUSPAGMTSTATUS");
	}

	public void changeStatus(String status, Date asOfDate, String memo,
			long accessModifier) throws MXException, RemoteException {
		// The base status change runs first; the steps below may then overwrite status and
		// statusdate.
		super.changeStatus(status, asOfDate, memo, accessModifier);
		Date startDate = this.getDate("startDate");
		if (startDate != null) {
			Date today = MXSession.getSession().getDate();

			// Approving before the start date stores WSTART instead. For example, a start date of
			// tomorrow turns an approval into WSTART, and that WSTART value is also what the price
			// schedules receive below.
			if (startDate.after(today)
					&& "APPR".equalsIgnoreCase(toInternalAgreeStatus(status))) {
				status = toExternalAgreeStatus("WSTART");
				this.setValue("status", status,
						MboConstants.NOACCESSCHECK);
				this.setValue("statusdate", today,
						MboConstants.NOACCESSCHECK);

			} else if (status.equalsIgnoreCase(toExternalAgreeStatus("APPR"))
					&& this.getInt("revisionnum") > 0) {
				// Retrieve the previously approved revision and update its
				// status to REVISED
				MboSetRemote prevRevAgmtSet = this.getMboSet(
						"$prevRevisionAgreement", "PLUSPAGREEMENT");
				// The bind variables take their values from this record. The IN list holds every
				// external value that maps to APPR, so synonyms of approved are matched too.
				SqlFormat sql = new SqlFormat(
						this,
						"agreement = :agreement and orgid=:orgid and revisionnum < :revisionnum and status in ("
								+ this.getTranslator().toExternalList(
										this.getStatusListName(), "APPR") + ")");
				prevRevAgmtSet.setWhere(sql.format());
				// Newest first, so getMbo(0) is the latest earlier approved revision. For example,
				// approving revision 3 while revision 2 is approved picks revision 2.
				prevRevAgmtSet.setOrderBy("revisionnum desc");
				prevRevAgmtSet.reset();
				if (prevRevAgmtSet.count() > 0) {
					PluspAgreeStateful prevRevAgmt = (PluspAgreeStateful) prevRevAgmtSet
							.getMbo(0);
					if (prevRevAgmt != null) {
						// The earlier revision is flagged as a revision before its move to
						// REVISED, with changed date and user stamped alongside.
						prevRevAgmt.setRevision(true);
						prevRevAgmt.changeStatus(
								toExternalAgreeStatus("REVISED"),
								MXServer.getMXServer().getDate(), "Revised",
								MboConstants.NOCHECKS);
						prevRevAgmt.setValue("changeddate", MXServer
								.getMXServer().getDate(),
								MboConstants.NOCHECKS);
						prevRevAgmt.setValue("changedby", getUserName(),
								MboConstants.NOCHECKS);
					}
				}
			}
		}

		// Every price schedule is given the same status as the agreement, with checks skipped. The
		// loop ends when getMbo returns null past the last row.
		PlusPPriceSchedSet priceSchedule = (PlusPPriceSchedSet) this
				.getMboSet("PLUSPPRICESCHED");
		PlusPPriceSched curPrice = null;

		for (int i = 0; (curPrice = (PlusPPriceSched) priceSchedule.getMbo(i)) != null; i++) {
			curPrice.changeStatus(status, asOfDate, memo,
					MboConstants.NOCHECKS);
		}

		((MboSet) getThisMboSet()).addWarning(new MXApplicationException(
				"pluspservprov", "StatusChangeSuccess",
				new Object[] { getString("agreement") }));
	}

	public PlusPAgreementRemote reviseAgreement(String description, String longdesc)
			throws MXException, RemoteException {
		// The flag makes duplicate assign the next revision number instead of 0.
		this.setRevision(true);
		PlusPAgreement revisedAgmt = (PlusPAgreement) this.duplicate();
		revisedAgmt.setValue("revisioncomments", description,
				MboConstants.NOCHECKS);

		if (longdesc != null && longdesc.trim().length() > 0) {
			revisedAgmt.setValue("revisioncomments_longdescription", longdesc,
					MboConstants.NOCHECKS);
		}

		// Description, agreement, customer PO reference and totals are in skipFieldCopy, so copy
		// leaves them out and they are set here explicitly. Description and PO reference are set
		// without NOCHECKS, so their field validation runs.
		revisedAgmt.setValue("description", this.getString("description"));
		revisedAgmt.setValue("description_longdescription", this.getString("description_longdescription"));

		revisedAgmt.setValue("customerporef",
				this.getString("customerporef"));
		revisedAgmt.setValue("agreement", this.getString("agreement"),
				MboConstants.NOCHECKS);
		revisedAgmt.setRevision(true);
		// The new revision enters PNDREV, which is one of the editable statuses.
		revisedAgmt.changeStatus(toExternalAgreeStatus("PNDREV"), MXServer
				.getMXServer().getDate(), "Pending Revision",
				MboConstants.NOCHECKS);
		revisedAgmt.setValue("PRETAXTOTAL", this.getDouble("PRETAXTOTAL"),
				MboConstants.NOCHECKS);
		revisedAgmt.setValue("TOTALTAX", this.getDouble("TOTALTAX"),
				MboConstants.NOCHECKS);
		revisedAgmt.setValue("TOTALBILLED", this.getDouble("TOTALBILLED"),
				MboConstants.NOCHECKS);
		// The flag is cleared so a later duplicate of this record starts again at revision 0.
		this.setRevision(false);
		return revisedAgmt;
	}

	/**
	 * Override initRelationship in order to preset the editability of the
	 * related sets.
	 */
	public void initRelationship(String relationName, MboSetRemote mboSet)
			throws MXException, RemoteException {
		super.initRelationship(relationName, mboSet);

		// Runs each time a related set is initialised, so its editability always follows the
		// current status.
		setRelatedMboEditability(relationName, mboSet);

	}

	protected void setRelatedMboEditability(String relationName,
			MboSetRemote mboSet) throws MXException, RemoteException {
		// Only the price schedule relation is affected. A null internal status leaves the set's
		// read-only flag as it was.
		if (relationName.equalsIgnoreCase("PLUSPPRICESCHED")) {
			String internalStatus = this.getInternalStatus();
			if (internalStatus != null) {

				if (editableStatusList.contains(internalStatus))
					mboSet.setFlag(MboConstants.READONLY, false);
				else {
					mboSet.setFlag(MboConstants.READONLY, true);
				}
			}
		}

	}

	public boolean isStatusEditable() throws MXException, RemoteException {
		// A null status is not in the set, so it reports not editable.
		String status = this.getInternalStatus();
		if (editableStatusList.contains(status)) {
			return true;
		}
		return false;
	}

	// Expects an internal status. All listed header fields are opened or locked together.
	public void fieldAccessForStatus(String status) throws RemoteException {
		String[] readOnly = { "AGREEMENT", "DESCRIPTION", "PAYMENTTERMS",
				"BILLCYCLE", "STARTDATE", "ENDDATE", "RENEWALDATE",
				"CURRENCYCODE", "TOTALBASEBILLED", "TOTALVALUE", "CUSTOMER",
				"CANEXCEEDVALUE", "CONDFOREXTEND", "AUTOEXTENDPERIOD",
				"VENDTERMALLOWED", "CUSTTERMALLOWED", "CUSTNOTIFYPERIOD",
				"VENDORREFNUM", "AGREEMENTMAXIMUM", "CUSTOMERPOREF",
				"SHOWCOST", "BILLENDDAY", "ENDBILLCYCLE" };

		if (editableStatusList.contains(status))
			setFieldFlag(readOnly, MboConstants.READONLY, false);
		else {
			setFieldFlag(readOnly, MboConstants.READONLY, true);
		}

	}

	public void modify() throws MXException, RemoteException {
		super.modify();
	}

	/**
	 * The canDelete method of a business object is for validating the deletion
	 * of a Mbo object. Approved and revised agreements cannot be deleted.
	 */
	public void canDelete() throws MXException, RemoteException {
		// Compares the internal status, so external synonyms of APPR and REVISED are refused as
		// well.
		super.canDelete();
		String status = toInternalAgreeStatus(this.getString("status"));
		if ("APPR".equalsIgnoreCase(status)
				|| "REVISED".equalsIgnoreCase(status)) {
			Object[] aobj = { status };
			throw new MXApplicationException("pluspservprov",
					"cannotDeleteStatus", aobj);
		}

	}

	/**
	 * Deletes this agreement together with its price schedules, status
	 * history and terms.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException {
		// Child price schedules, status history and terms are deleted after the agreement itself.
		super.delete(accessModifier);

		// Delete relationships
		this.getMboSet("PLUSPPRICESCHED").deleteAll();
		this.getMboSet("PLUSPAGMTSTATUS").deleteAll();
		this.getMboSet("PLUSPAGMTTERMS").deleteAll();
	}

	public java.util.Hashtable validateAttributes() throws java.rmi.RemoteException {
		java.util.Hashtable errors = super.validateAttributes();
		return errors;
	}

	protected void save() throws MXException, RemoteException {
		// Keep the customer read-only once the agreement is saved
		String[] readOnly = { "customer" };
		// Customer is locked before the base save, so it stays read-only on the saved record.
		setFieldFlag(readOnly, MboConstants.READONLY, true);

		super.save();

	}

	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,
			MXException {
		// The base class's exclusions are checked first. Names here are compared exactly as
		// mvi.getName() returns them against the upper-case entries.
		if (super.skipCopyField(mvi))
			return true;
		if (!this.isHashSetLoaded) {
			this.loadSkipFieldCopyHashSet();
		}
		if (this.skipFieldCopy.contains(mvi.getName()))
			return true;
		return false;

	}

	protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException {
		// The loaded flag is static, so the set is filled only once for all instances.
		this.isHashSetLoaded = true;
		// Totals, identity, status and revision fields are not copied, so a duplicate starts
		// without them. reviseAgreement then sets the ones a revision needs.
		this.skipFieldCopy.add("PRETAXTOTAL");
		this.skipFieldCopy.add("TOTALTAX");
		this.skipFieldCopy.add("TOTALBILLED");
		this.skipFieldCopy.add("REVPRETAXTOTAL");

		this.skipFieldCopy.add("AGREEMENT");
		this.skipFieldCopy.add("CUSTOMERPOREF");
		this.skipFieldCopy.add("REVISIONNUM");
		this.skipFieldCopy.add("STATUS");
		this.skipFieldCopy.add("LASTBILLDATE");
		this.skipFieldCopy.add("REVISIONCOMMENTS");
		this.skipFieldCopy.add("REVISIONCOMMENTS_LONGDESCRIPTION");

		this.skipFieldCopy.add("DESCRIPTION");
		this.skipFieldCopy.add("DESCRIPTION_LONGDESCRIPTION");

	}

	// Shared by every instance and filled lazily by loadSkipFieldCopyHashSet.
	protected static HashSet skipFieldCopy = new HashSet();

	protected static boolean isHashSetLoaded = false;

	public MboRemote duplicate() throws MXException, RemoteException {
		// copy() consults skipCopyField for each field, so excluded fields are not carried over.
		MboRemote newMbo = this.copy();
		if (this.isRevision()) {
			// A revision takes one more than the highest existing revision number; any other
			// duplicate gets 0.
			int revnum = getNewRevisionNumber();
			newMbo.setValue("revisionnum", revnum, MboConstants.NOCHECKS);

		} else {
			newMbo.setValue("revisionnum", "0", MboConstants.NOCHECKS);
		}

		// Copy the related terms and price schedules to the new record
		this.getMboSet("PLUSPAGMTTERMS").copy(
				newMbo.getMboSet("PLUSPAGMTTERMS"));

		// Terms and price schedules are copied into the new record's own relations, so the
		// duplicate carries its child rows.
		this.getMboSet("PLUSPPRICESCHED").copy(
				newMbo.getMboSet("PLUSPPRICESCHED"));

		return newMbo;
	}

	public void copyTerms(MboSetRemote termsSet) throws MXException,
			RemoteException {
		// Returns early when the source set or its selection is empty.
		if (termsSet.isEmpty())
			return;
		Vector setSize = termsSet.getSelection();
		if (setSize.size() == 0)
			return;
		String[] srcAttributes = { "orgid", "termid", "description",
				"description_longdescription" };
		String[] destAttributes = { "orgid", "termid", "description",
				"description_longdescription" };
		// An already-instantiated terms set is reused, so rows added to it earlier are kept
		// alongside the new ones.
		MboSetRemote mySet = this.getInstanciatedMboSet("PLUSPAGMTTERMS");
		if (mySet == null) {
			mySet = this.getMboSet("PLUSPAGMTTERMS");
		}
		ArrayList addedMbos = new ArrayList();
		try {
			Vector selectedMbos = termsSet.getSelection();
			for (int x = 0; x < selectedMbos.size(); x++) {
				MboRemote sourceMbo = (MboRemote) selectedMbos.get(x);
				// Skips rows that are marked for deletion or are no longer selected.
				if (!sourceMbo.toBeDeleted() && sourceMbo.isSelected()) {
					MboRemote mbo = mySet.add();
					addedMbos.add(mbo);
					for (int i = 0; i < srcAttributes.length; i++) {
						mbo.setValue(destAttributes[i], sourceMbo
								.getString(srcAttributes[i]));
					}
					// The TERM relation gives the master term. A term that cannot be edited locks
					// the copied description, and termid is locked whenever a term is found.
					MboSetRemote termSet = mbo.getMboSet("TERM");
					MboRemote term = termSet.getMbo(0);
					// Description is read-only when the term cannot be edited
					if (term != null) {
						if (!term.getBoolean("canedit")) {
							mbo.setFieldFlag("description", MboConstants.READONLY,
									true);
							mbo.setFieldFlag("description_longdescription",
									MboConstants.READONLY, true);
						}
						mbo.setFieldFlag("termid", MboConstants.READONLY, true);
					}
				}
			}
		} catch (MXException e) {
			// Remove the terms added so far before rethrowing
			for (Iterator it = addedMbos.iterator(); it.hasNext();) {
				mySet.deleteAndRemove(((MboRemote) it.next()));
			}
			throw e;
		}
	}

	@SuppressWarnings("boxing")
	public void incrementPreTaxTotal(double amount) throws MXException,
			RemoteException {
		// A null total counts as 0. For example, a null PRETAXTOTAL plus 150.5 stores 150.5.
		double currentTot = this.isNull("PRETAXTOTAL") ? 0
				: getDouble("PRETAXTOTAL");
		currentTot += amount;

		setValue("PRETAXTOTAL", currentTot,
				MboConstants.NOACCESSCHECK);
	}

	@SuppressWarnings("boxing")
	public void incrementRevPreTaxTotal(double amount) throws MXException,
			RemoteException {
		double currentTotThisRev = this.isNull("REVPRETAXTOTAL") ? 0
				: getDouble("REVPRETAXTOTAL");
		currentTotThisRev += amount;

		// Unlike the other two totals, this one is set with every check skipped, not only the
		// access check.
		setValue("REVPRETAXTOTAL", currentTotThisRev, MboConstants.NOCHECKS);

	}

	@SuppressWarnings("boxing")
	public void incrementTaxTotal(double amount) throws MXException,
			RemoteException {
		// Same null-as-zero rule as incrementPreTaxTotal.
		double currentTot = this.isNull("TOTALTAX") ? 0 : getDouble("TOTALTAX");
		currentTot += amount;

		setValue("TOTALTAX", currentTot, MboConstants.NOACCESSCHECK);

	}

	public int getNewRevisionNumber() throws MXException, RemoteException {
		int i = 0;
		// Uses a separate set from the server under this user, matching every revision of the
		// agreement in the org whatever its status.
		MboSetRemote mboSet = MXServer.getMXServer().getMboSet(
				"PLUSPAGREEMENT", getUserInfo());
		SqlFormat sqlF = new SqlFormat(this, "agreement=:agreement and orgid=:orgid");
		mboSet.setWhere(sqlF.format());
		mboSet.setOrderBy("revisionnum desc");
		mboSet.reset();
		// With revisions 0, 1 and 2 the first row is 2, so 3 is returned; with no rows found the
		// result is 1.
		MboRemote maxRev = mboSet.getMbo(0);
		if (maxRev != null) {
			 i = maxRev.getInt("revisionnum");
		}
		 i++;
		return i;
	}

	public void canPerformEdit() throws MXException {
		try {
			// Throws an access error unless the internal status is in editableStatusList.
			if (!isStatusEditable())
				throw new MXAccessException("pluspservprov", "invalidStatusTo");
		} catch (RemoteException e) {
			e.printStackTrace();

			// A RemoteException is printed, then wrapped as an application error that carries its
			// message.
			String[] parm = { e.getMessage() };
			throw new MXApplicationException("system", "remoteexception", parm);
		}
	}

	public void changeChildrenStatus(String chgStatus, java.util.Date date,
			String memo, long accessModifier) throws MXException,
			RemoteException {

	}

}
