/*
 * Implements the sales order record. On add it fills in default values and a generated number. It
 * locks every field once the status is CLOSE or CAN, and reopens a fixed list of fields for
 * history edits, which are logged when the order is saved. When the asset or location changes, it
 * keeps asset, location, GL account, service address and customer in step, and asks the user
 * through yes/no/cancel questions when the session is interactive. The fee records under
 * PLUSPGBTRANS are copied, updated, deselected or deleted along with the order, and removing the
 * price schedule can also take the order off its bill batch line. State kept between calls
 * includes the editHist flag, the one-time isModified guard and the cached addressUserInput
 * answer.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import psdi.app.common.MboSetEnumeration;
import psdi.app.location.LocationRemote;
import psdi.mbo.GLFormat;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspbill.PlusPBillLineRemote;
import psdi.plusp.app.pluspbill.PlusPGBTransRemote;
import psdi.plusp.app.pluspbill.PlusPGBTransSetRemote;
import psdi.plusp.app.pluspso.virtual.PlusPSOStatusHandler;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;

/**
 * Status changes, the status history and the status value list all come from the overrides below,
 * on top of the StatefulMbo framework.
 */
public class PlusPSalesOrder extends StatefulMbo implements
		PlusPSalesOrderRemote {

	/**
	 * Value list that every status conversion in this class passes to the translator, in both the
	 * internal and external directions.
	 */
	public static final String SALESORDER_STATUS_LIST = "PLUSPSOSTATUS";

	/**
	 * Set only by editHistory and never cleared in this class; ownership() and save() both read
	 * it.
	 */
	private boolean editHist = false;

	public PlusPSalesOrder(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Runs on each load: streetaddress gets its flag only when the PLUSPSTREETADDRDET setting is
	 * exactly "REQUIRED", and then the closed/cancelled lock is applied; a remote failure reading
	 * the setting is only printed, but one during locking is rethrown as an application error.
	 */
	public void init() throws MXException {
		super.init();
		try {
			// The empty default means a missing setting just skips the flag.
			String streetAddDetailsMaxvars = getMboServer().getMaxVar()
					.getString("PLUSPSTREETADDRDET", "");

			if (streetAddDetailsMaxvars != null
					&& streetAddDetailsMaxvars.equals("REQUIRED")) {
				setFieldFlag("streetaddress", 7L, true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		try {
			// setModifySOFlags does not read its argument; whether fields lock depends only on the
			// current status.
			setModifySOFlags(true);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}

	}

	/**
	 * Allowed only when the internal status is CLOSE, otherwise it throws; it unflags the listed
	 * order fields and every fee record so they can be changed despite the lock from
	 * setModifySOFlags.
	 */
	public void editHistory() throws MXException, RemoteException {
		String currentStatus = getTranslator().toInternalString(
				SALESORDER_STATUS_LIST, getString("status"));
		if (!currentStatus.equals("CLOSE"))
			throw new MXAccessException("workorder", "NoEditHist");
		// Set before unlocking so that ownership() and save() treat the rest of this object's life
		// as a history edit.
		editHist = true;
		String[] editable = { "Commodity", "Owner", "OwnerGroup", "status",
				"siteid", "glaccount", "customer", "agreement", "pricesched",
				"POReq", "CustPONum", "MaxPrice", "streetaddress",
				"addressline2", "addressline3", "city", "regiondistrict",
				"county", "stateprovince", "postalcode", "country", "GEOCode",
				"latitude", "longitude", "referencepoint", "directions" };
		// Fields not in this list keep the flags that setModifySOFlags gave them.
		setFieldFlag(editable, 7L, false);
		modify();
		// Each fee in the PLUSPGBTRANS set is visited by index up to count().
		MboSetRemote fees = getMboSet("PLUSPGBTRANS");
		for (int i = 0; i < fees.count(); i++)
			fees.getMbo(i).setFlag(7L, false);
	}

	// makes sure that modify() works only once
	boolean isModified = false;

	/**
	 * Only the first call on this object stamps changedate with the server date and changeby with
	 * the current user; every later call does nothing, so the stamp reflects the first change made
	 * through this method.
	 */
	public void modify() throws MXException, RemoteException {

		if (!isModified) {
			isModified = true;

			// updater's information
			setValue("changedate", psdi.server.MXServer.getMXServer().getDate(),
					2L);
			setValue("changeby", getUserInfo().getUserName(),
					2L);
		}
	}

	/**
	 * A new, unsaved order can always be deleted; a saved one is refused once it carries a bill
	 * batch.
	 */
	public void canDelete() throws MXException, RemoteException {
		if (toBeAdded()) {
			return;
		}
		if (hasBeenExtractedForBilling()) {
			throw new MXApplicationException("pluspservprov",
					"salesOrderExtractedForBilling");
		}
	}

	/*
	 * Return true if sales order has been extracted to a bill batch.
	 */
	public boolean hasBeenExtractedForBilling() throws RemoteException,
			MXException {
		// Extraction is judged only by billbatch being non-null; removeFromBillLine clears it,
		// after which deletion is allowed again.
		boolean IsExtractedForBilling = !isNull("billbatch");
		return IsExtractedForBilling;
	}

	/**
	 * Static, so the set is shared by all instances; entries are upper case and skipCopyField
	 * matches mvi.getName() against them exactly.
	 */
	protected static HashSet skipFieldCopy = new HashSet();
	protected static boolean isHashSetLoaded = false;

	/**
	 * The loaded flag is set before the set is filled; skipCopyField calls this lazily the first
	 * time a copy checks a field.
	 */
	protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException {
		isHashSetLoaded = true;
		skipFieldCopy.add("SALESORDERNUM");
		skipFieldCopy.add("SALESORDERID");
		skipFieldCopy.add("STATUS");
		skipFieldCopy.add("STATUSDATE");
		skipFieldCopy.add("ENTEREDBY");
		skipFieldCopy.add("ENTERDATE");
		skipFieldCopy.add("CHANGEBY");
		skipFieldCopy.add("CHANGEDATE");
		skipFieldCopy.add("RESPONSEPLAN");
		skipFieldCopy.add("BILLBATCH");
		skipFieldCopy.add("BBLINESTAT");
		skipFieldCopy.add("BBLINEDATE");
		skipFieldCopy.add("BBSTATUS");

		// also exclude Agreement, Pricesched and REVNUM
		skipFieldCopy.add("AGREEMENT");
		skipFieldCopy.add("PRICESCHED");
		skipFieldCopy.add("REVNUM");

	}

	/**
	 * copy() leaves out every field in skipFieldCopy, so the new order gets no number, status,
	 * dates, bill batch, agreement, price schedule or revision from this one; document links are
	 * copied only when there are any.
	 */
	public MboRemote duplicate() throws MXException, RemoteException {
		MboRemote newSO = copy();

		MboSetRemote currentDoclinksSetRemote = getMboSet("DOCLINKS");
		// The copy is written into the new order's own DOCLINKS set.
		if (!currentDoclinksSetRemote.isEmpty())
			currentDoclinksSetRemote.copy(newSO.getMboSet("DOCLINKS"));
		
        //Loop through all records in PlusPGBTrans, copy only those whose
        //addedByPrSched is set and false

       MboSetEnumeration mse =
         new MboSetEnumeration(this.getMboSet("PLUSPGBTRANS"));
        MboSetRemote targetSet = newSO.getMboSet("PLUSPGBTRANS");
        while (mse.hasMoreElements()) {
          MboRemote mbo = mse.nextMbo();
          // A null addedByPrSched counts like true, so only fees explicitly marked false are
          // copied; fees from the price schedule stay behind, as the agreement and schedule fields
          // do.
          if (mbo.isNull("addedByPrSched") ||
              mbo.getBoolean("addedByPrSched"))
            continue;
            
            mbo.copy(targetSet);
          }

		return newSO;
	}

	/**
	 * Loads the shared set on first use, then answers by exact name lookup.
	 */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,
			MXException {

		if (!isHashSetLoaded) {
			loadSkipFieldCopyHashSet();
		}
		if (skipFieldCopy.contains(mvi.getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes the current user the owner and logs an owner history row; ownergroup is always null
	 * here, so that row gets no group.
	 */
	public void ownership() throws RemoteException, MXException {
		UserInfo userInfo = getUserInfo();
		String ownerchangeby = userInfo.getUserName();
		String siteid = userInfo.getInsertSite();
		String orgid = getInsertOrganization();
		Date owndate = MXSession.getSession().getDate();
		String salesordernum = getMboValueData("salesordernum").getData();

		String owner = ownerchangeby;
		String ownergroup = null;

		// Records flagged as history can only change owner after editHistory has set editHist;
		// otherwise an error carrying the order id is thrown.
		boolean historyFlag = getBoolean("HistoryFlag");

		if (historyFlag && !editHist) {
			Object param[] = { getString("pluspsalesorderid") };
			throw new MXApplicationException("ticket",
					"TicketHistory", param);
		} else {
			setValue("owner", owner, 2L);
			insertOwnerHistory(ownerchangeby, salesordernum, siteid, orgid,
					owndate, owner, ownergroup);
		}
	}

	/**
	 * Adds one PLUSPSOOWNERHIST row: number, site, org, date and changer are always written, while
	 * owner and ownergroup are written only when non-null.
	 */
	public void insertOwnerHistory(String ownerchangeby, String salesordernum,
			String siteid, String orgid, Date owndate, String owner,
			String ownergroup) throws RemoteException, MXException {
		MboSetRemote mboset = null;
        long accessModifier = 11L;
		try {
			mboset = getMboSet("PLUSPSOOWNERHIST");
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (MXException e) {
			e.printStackTrace();
		}

		// The new row is cast to PlusPSOOwnerHist, so the relationship must return that class.
		PlusPSOOwnerHist ownerHist = (PlusPSOOwnerHist) mboset.add();
		ownerHist.setValue("salesordernum", salesordernum, accessModifier);
		ownerHist.setValue("siteid", siteid, accessModifier);
		ownerHist.setValue("orgid", orgid, accessModifier);
		ownerHist.setValue("owndate", owndate, accessModifier);
		ownerHist.setValue("ownerchangeby", ownerchangeby, accessModifier);
		// A null owner leaves the row's owner field at whatever add() gave it.
		if (owner != null)
			ownerHist.setValue("owner", owner, accessModifier);
		if (ownergroup != null)
			ownerHist.setValue("ownergroup", ownergroup, accessModifier);
	}

	/**
	 * We need to generate the salesordernum if it's a newly added sales order.
	 */
	public void generateAutoKey() throws RemoteException, MXException {

		// Only a new record gets a key, and only when salesordernum is empty and not read-only, so
		// a number the user typed in is kept; calling this on a saved record throws.
		if (toBeAdded()) {

			MboValue salesOrderNumValue = getMboValue("salesordernum");

			boolean salesOrderNumValueIsNull = salesOrderNumValue.isNull();
			boolean salesOrderNumValueIsReadOnly = salesOrderNumValue
					.isReadOnly();

			if (salesOrderNumValueIsNull && !salesOrderNumValueIsReadOnly) {
				salesOrderNumValue.autoKey();
			}

		} else
			throw new MXAccessException("access", "CantGenAutoKey",
					new Object[] { getName() });

	} // generateAutoKey()

	/**
	 * Seeds a new order: the status is the external default of WAPPR, historyflag is 0, the
	 * status, entry and change dates are all today from the session, and enteredby and changeby
	 * are the user; the number is generated last.
	 */
	public void add() throws MXException, RemoteException {
		super.add();

		long noCheckValidation = 11L;

		// The default external value for WAPPR is stored, not the internal code, and is translated
		// back when the status is read.
		String status = toExternalSalesOrderStatus("WAPPR");
		String orgid = getInsertOrganization();
		String userName = getUserName();
		Date today = MXSession.getSession().getDate();
		int historyFlag = 0;
		UserInfo userInfo = this.getUserInfo();
		String enteredBy = userInfo.getUserName();
		
		setValue("enteredBy", enteredBy, noCheckValidation);
		setValue("statusdate", today, noCheckValidation);
		setValue("enterdate", today, noCheckValidation);
		setValue("changedate", today, noCheckValidation);
		setValue("status", status, noCheckValidation);
		setValue("historyflag", historyFlag, noCheckValidation);
		setValue("orgid", orgid, noCheckValidation);
		setValue("changeby", userName, noCheckValidation);

		try {
			// Key generation comes after the defaults are written; any exception is printed and
			// rethrown unchanged.
			super.add();
			generateAutoKey();
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		} catch (MXException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Null in gives null out; any other value is mapped from its external form to the internal
	 * code.
	 */
	public String toInternalSalesOrderStatus(String status) throws MXException {

		if (status == null) {
			return null;
		}

		String internalStatus = getTranslator().toInternalString(
				SALESORDER_STATUS_LIST, status);
		return internalStatus;
	}

	/**
	 * Returns the default external value of the given internal status, with no null check.
	 */
	public String toExternalSalesOrderStatus(String status) throws MXException {

		return getTranslator().toExternalDefaultValue(SALESORDER_STATUS_LIST,
				status, null, null);
	}

	/**
	 * Each request builds a new PlusPSOStatusHandler for this order.
	 */
	protected StatusHandler getStatusHandler() {
		return new PlusPSOStatusHandler(this);
	}

	/**
	 * After the framework's status change, status and statusdate are written again with exactly
	 * the given values.
	 */
	public void changeStatus(String status, Date asOfDate, String memo,
			long accessModifier) throws MXException, RemoteException {
		super.changeStatus(status, asOfDate, memo, accessModifier);
		setValue("status", status,
				2L);
		setValue("statusdate", asOfDate,
				2L);
	}

	/**
	 * Status history lives in the PLUSPSOSTATUS relationship; histEdit adds its HISTEDIT rows to
	 * the same set.
	 */
	protected MboSetRemote getStatusHistory() throws MXException,
			RemoteException {
		return getMboSet("PLUSPSOSTATUS");
	}

	public String getStatusListName() {
		return SALESORDER_STATUS_LIST;
	}

	/**
	 * Derives the order's GL account from the asset's GL account merged with the location's,
	 * through GLFormat; if neither relation gives a value, GLAccount is left unchanged.
	 */
	public void applyAssetLoc() throws MXException, RemoteException {
		MboValue glValue = getMboValue("GLAccount");
		String assetGl = "";
		String locGl = "";
		if (!isNull("assetnum"))
			assetGl = getString("asset.glaccount");

		if (!isNull("location"))
			locGl = getString("location.glaccount");

		// An unset assetnum or location leaves its part as an empty string.
		if (assetGl.equals("") && locGl.equals(""))
			return;

		// The asset's account is the base, and mergeString then combines the location's account
		// into it before the display form is stored.
		GLFormat fmt = new GLFormat(assetGl, getString("orgid"));
		fmt.mergeString(locGl);

		glValue.setValue(fmt.toDisplayString(), 2L);
		return;
	}

	/**
	 * Returns {decision, location}. When the changed field is null, the inputs come back
	 * untouched; when the asset has a location, that location is always returned, and the decision
	 * depends on the order's current LOCATION.
	 */
	public String[] determineLocationAction(MboValue field, String changeLocation,
			String newLocation) throws MXException, RemoteException {
		if (field.isNull()) // Setting a location value to null should not
							// trigger looking to the assets
		{
			String[] ret = new String[] { changeLocation, newLocation };
			return ret;
		}

		PlusPSalesOrderRemote so = (PlusPSalesOrderRemote) this;

		// The asset's location is read through the asset relationship; with no asset or an asset
		// without a location, both inputs are returned as passed.
		if (!so.isNull("asset.LOCATION")) {
			newLocation = so.getString("asset.LOCATION");

			if (so.isNull("LOCATION")) // If the current location is null and
										// asset is !null,
			{ // then give the location change an automatic OK.
				// An empty order location takes the asset's without asking.
				changeLocation = "CHANGE";
			} else if (!newLocation.equals(so.getString("LOCATION"))) {

				UserInfo userInfo = so.getUserInfo();

				// In a non-interactive session LOCATION is written at once, and the returned
				// decision keeps the caller's value.
				if (!userInfo.isInteractive()) {
					so.setValue("LOCATION", newLocation,
							2L);
				} else {
					Object params[] = { newLocation };
					// On -1 the question is thrown under the same key that getUserInput reads; 8
					// gives CHANGE, 16 gives NOCHANGE, and any other answer keeps the caller's
					// decision.
					int userInput = MXApplicationYesNoCancelException
							.getUserInput("pluspsoassetlocation_change",
									MXServer.getMXServer(), userInfo);

					switch (userInput) {
					case 8:
						changeLocation = "CHANGE";
						break;
					case -1:
						throw new MXApplicationYesNoCancelException(
								"pluspsoassetlocation_change", "pluspso",
								"AssetChangeLocation", params);
					case 16:
						changeLocation = "NOCHANGE";
						break;
					}
				}
			}
		}
		String[] ret = new String[] { changeLocation, newLocation };
		return ret;
	}

	/**
	 * Applies a decision from determineLocationAction or determineAssetNumAction and then
	 * recomputes the GL account; the bulletin-board key is present for the whole run and removed
	 * in finally, even on early return or exception.
	 */
	public void coordinateAssetLocChange(MboValue field, String changeField,
			String newField) throws RemoteException, MXException {
		// Posted before any field is written, so it is already there while setValue below runs.
		MXServer.getBulletinBoard().post("PLUSPSO.ApplyingAssetLoc");
		try {

			if (field.getAttributeName().equalsIgnoreCase("LOCATION")
					&& field.isNull()) { // Setting a location value to null
											// should not trigger looking to the
											// assets
				return;
			}

			// CANCEL changes no field: after a location change it only recomputes the GL account,
			// and for any other field it does nothing.
			if (changeField.equals("CANCEL")) {
				// Only for location changes: ensure that the gl account
				// matches asset and location
				if (!field.getAttributeName().equalsIgnoreCase("LOCATION"))
					return;

				applyAssetLoc();
			} else {
				// Decisions other than CHANGE and CANCEL, such as NOCHANGE, skip this block and
				// only recompute the GL account.
				if (changeField.equals("CHANGE")) // If assetnum and location
													// don't match, user could
													// have changed it on the
													// modal dialog, or it could
													// have default to CHANGE
													// if a Non-Interactive
													// value was in the UserInfo
				{
					String fieldName = null;
					if (field.getAttributeName().equalsIgnoreCase("LOCATION"))
						fieldName = "AssetNum";
					else
						fieldName = "Location";

					// Writes the opposite field: a location change sets AssetNum, and any other
					// field sets Location.
					setValue(fieldName, newField, 2L);
				}

				applyAssetLoc();
			}
		} finally {
			MXServer.getBulletinBoard().remove("PLUSPSO.ApplyingAssetLoc");
		}
	}

	/**
	 * Returns {decision, asset}. The asset always comes from the order's first LOCATION record,
	 * replacing the caller's value, unless the changed field is null, in which case the inputs
	 * come back as passed.
	 */
	public String[] determineAssetNumAction(MboValue field, String changeAssetNum,
			String newAssetNum) throws MXException, RemoteException {

		if (field.isNull()) // Setting a asset value to null should not trigger
							// looking to the Location's asset
		{
			String[] ret = new String[] { changeAssetNum, newAssetNum };
			return ret;
		}

		PlusPSalesOrderRemote so = (PlusPSalesOrderRemote) this;
		MboValue assetAttr = getMboValue("assetnum");
        // getAssetForLocation may give null or an empty string; the checks below treat both as no
        // asset.
        LocationRemote Location = (LocationRemote) this.getMboSet("LOCATION").getMbo(0);
            newAssetNum = Location.getAssetForLocation();


		// With no asset on the order, CHANGE is chosen only when the location has a non-empty
		// asset.
		if (assetAttr.isNull()) {
			if (newAssetNum != null) // Only change it if there's an asset of
										// some sort
			{
				if (!newAssetNum.equals("")) {
					changeAssetNum = "CHANGE";
				}
			}
		} else { // There was a previous correct value, either asset matches a
					// location or not

			String assetsLoc = so.getString("ASSET.LOCATION");

			// When the order's location equals the asset's location, nothing is asked and the
			// caller's decision comes back with the looked-up asset.
			if (!so.getString("LOCATION").equals(assetsLoc)) { // asset does not
																// match
																// location,
																// "recover"
				UserInfo userInfo = so.getUserInfo();

				// Non-interactive: AssetNum is overwritten with the location's asset, even a null
				// or empty one, and the decision is left as passed.
				if (!userInfo.isInteractive()) {
					so.setValue("AssetNum", newAssetNum,
							2L);
				} else if (newAssetNum != null && !newAssetNum.equals("")) // There
																			// is
																			// an
																			// asset
																			// for
																			// the
																			// location,
																			// ask
																			// the
																			// user
																			// whether
																			// it
																			// should
																			// be
																			// changed.
				{
					// CANCEL is preset, so any answer other than 8, 16 or -1 returns CANCEL.
					changeAssetNum = "CANCEL";
					int userInput = MXApplicationYesNoCancelException
							.getUserInput("pluspsolocationasset_change",
									MXServer.getMXServer(), userInfo);

					switch (userInput) {
					case 8:
						changeAssetNum = "CHANGE";
						break;
					case 16:
						changeAssetNum = "NOCHANGE";
						break;
					case -1:
						throw new MXApplicationYesNoCancelException(
								"pluspsolocationasset_change", "pluspso",
								"LocationChangeAsset",
								new Object[] { newAssetNum });
					}
				} else // No single asset for the location, ask the user
						// what to do
				{
					// The same question key is used, but when the location has no asset the thrown
					// message carries no asset number.
					changeAssetNum = "CANCEL";
					int userInput = MXApplicationYesNoCancelException
							.getUserInput("pluspsolocationasset_change",
									MXServer.getMXServer(), userInfo);

					switch (userInput) {
					case 8:
						changeAssetNum = "CHANGE";
						break;
					case 16:
						changeAssetNum = "NOCHANGE";
						break;
					case -1:
						throw new MXApplicationYesNoCancelException(
								"pluspsolocationasset_change", "pluspso",
								"LocationChangeAssetMultiple");
					}
				}
			}
		}

		String[] ret = new String[] { changeAssetNum, newAssetNum };
		return ret;
	}

	/**
	 * Copies geocode, the customer's currency as custcurcode, and CustPONum onto a fee only when
	 * the order has them, so a fee keeps its own values otherwise; these setValue calls pass no
	 * access modifier.
	 */
	public void copyFieldsToPlusPGBTrans(PlusPGBTransRemote pgbTrans)
			throws MXException, RemoteException {
		if (!isNull("geocode"))
			pgbTrans.setValue("geocode", getString("geocode"));

		if (!isNull("pluspcustomer.currencycode"))
			pgbTrans.setValue("custcurcode",
					getString("pluspcustomer.currencycode"));
		if (!isNull("CustPONum")) {
			pgbTrans.setValue("CustPONum", getString("CustPONum"));
		}

		// Only a null enteredastask is defaulted to false; an existing value is kept.
		if (pgbTrans.isNull("enteredastask")) {
			pgbTrans.setValue("enteredastask", false);
		}
	}

	/**
	 * True only when the internal status is exactly WAPPR.
	 */
	public boolean isWAppr() throws RemoteException, MXException {

		String maxStatus = getInternalStatus();
		if (maxStatus.equals("WAPPR")) {
			return true;
		}

		return false;
	}

	/**
	 * Cached answer to the address question; -1 means not yet answered in this object, and
	 * resetAddressUserInput brings it back to -1.
	 */
	int addressUserInput = -1;

	/**
	 * After a location change it refreshes the address, then takes the customer, charge account
	 * and cost center from the location. An address not edited by the user is copied at once; an
	 * edited one goes through the question, and a false answer stops here.
	 */
	public void modifyLocation() throws RemoteException, MXException {
		MboRemote location = getMboSet("LOCATION").getMbo(0);
		if (!getBoolean("addrischanged")) {
			// address associated with so has not been changed by the user
			copyLocationServiceAddress(location);
		} else if (!promptCopyOrRetainLocationServiceAddress(location)) {
			// user opted to cancel the action
			return;
		}

		String customerName = null;
		String plusPCustChAcct = null;
		String plusPCostCenter = null;

		MboRemote customer = null;

		if (location != null)
		{
			plusPCustChAcct = location.getString("plusPCustChAcct");
			plusPCostCenter = location.getString("plusPCostCenter");
			MboSetRemote customerLocSet = location.getMboSet("PLUSPCUSTLOC");
			// The first PLUSPCUSTLOC row marked responsible supplies the customer; rows after it
			// are ignored.
			for (MboRemote customerLoc = customerLocSet.moveFirst(); customerLoc != null; customerLoc = customerLocSet.moveNext()) {
				if (customerLoc.getBoolean("responsible")) {
					customer = customerLoc.getMboSet("PLUSPCUST").getMbo(0);
					break;
				}
			}
		}

		// An inactive responsible customer throws, and nothing after this point is written.
		if (customer != null)
		{
			customerName = customer.getString("customer");

			String custStatus = getTranslator().toInternalString(
					"PLUSPCUSTSTATUS",
					customer.getString("status"));

			if (!custStatus.equals("ACTIVE"))
			{
				throw new MXApplicationException("pluspservprov",
				"locationCustomerNotActive");
			}
		}

		// With no responsible customer, customerName stays null and this comparison always
		// differs, so an order with an agreement throws here.
		if(!isNull("agreement") && !getString("customer").equals(customerName)) {
			throw new MXApplicationException("pluspso",
			"soAssociateWithCustomerAgreement");
		}
		
		// The fees receive the new customer before the order does; a null name clears CUSTOMER on
		// every fee.
		if(!getString("customer").equals(customerName)) {
			updateSOChildrenInformation(this, "CUSTOMER", customerName);
		}
		
		setValue("customer", customerName, 11L);
		setValue("pluspCustChAcct", plusPCustChAcct, 11L);
		setValue("pluspCostCenter", plusPCostCenter, 11L);
	}

	/**
	 * Looks up the service address of the location or, failing that, of its ancestors in the
	 * address system, and copies every address field; when none is found all those fields are
	 * nulled.
	 */
	private void copyLocationServiceAddress(MboRemote location)
			throws MXException, RemoteException {
		String addressSystem = getAddressSystemForLocation(location);
		MboRemote serviceAddress = findLocationServiceAddress(location,
				addressSystem);

		if (serviceAddress != null) {
			setValue("streetaddress", serviceAddress.getString("streetaddress"),
					11L);
			setValue("addressline2", serviceAddress.getString("addressline2"),
					11L);
			setValue("addressline3", serviceAddress.getString("addressline3"),
					11L);
			setValue("city", serviceAddress.getString("city"), 11L);
			setValue("regiondistrict", serviceAddress
					.getString("regiondistrict"), 11L);
			setValue("county", serviceAddress.getString("county"), 11L);
			setValue("regiondistrict", serviceAddress
					.getString("regiondistrict"), 11L);
			setValue("stateprovince", serviceAddress.getString("stateprovince"),
					11L);
			setValue("postalcode", serviceAddress.getString("postalcode"),
					11L);
			setValue("country", serviceAddress.getString("country"),
					11L);
			setValue("geocode", serviceAddress.getString("geocode"),
					11L);
			setValue("timezone", serviceAddress.getString("timezone"),
					11L);
			// Latitude and longitude are numbers, so a null source is copied as an explicit null
			// and never read with getDouble.
			if (serviceAddress.isNull("latitude")) {
				setValueNull("latitude", 11L);
			} else {
				setValue("latitude", serviceAddress.getDouble("latitude"),
						11L);
			}
			if (serviceAddress.isNull("longitude")) {
				setValueNull("longitude", 11L);
			} else {
				setValue("longitude", serviceAddress.getDouble("longitude"),
						11L);
			}
			setValue("referencepoint", serviceAddress
					.getString("referencepoint"), 11L);
			setValue("directions", serviceAddress.getString("directions"),
					11L);
			setValue("staddrnumber", serviceAddress.getString("staddrnumber"),
					11L);
			setValue("staddrdirprfx", serviceAddress.getString("staddrdirprfx"),
					11L);
			setValue("staddrstreet", serviceAddress.getString("staddrstreet"),
					11L);
			setValue("staddrsttype", serviceAddress.getString("staddrsttype"),
					11L);
			setValue("staddrdirsfx", serviceAddress.getString("staddrdirsfx"),
					11L);
			setValue("staddrunitnum", serviceAddress.getString("staddrunitnum"),
					11L);
			setValue("directions_longdescription", serviceAddress
					.getString("directions_longdescription"), 11L);
		} else {
			setValueNull("streetaddress", 11L);
			setValueNull("addressline2", 11L);
			setValueNull("addressline3", 11L);
			setValueNull("city", 11L);
			setValueNull("regiondistrict", 11L);
			setValueNull("county", 11L);
			setValueNull("regiondistrict", 11L);
			setValueNull("stateprovince", 11L);
			setValueNull("postalcode", 11L);
			setValueNull("country", 11L);
			setValueNull("geocode", 11L);
			setValueNull("timezone", 11L);
			setValueNull("latitude", 11L);
			setValueNull("longitude", 11L);
			setValueNull("referencepoint", 11L);
			setValueNull("directions", 11L);
			setValueNull("staddrnumber", 11L);
			setValueNull("staddrdirprfx", 11L);
			setValueNull("staddrstreet", 11L);
			setValueNull("staddrsttype", 11L);
			setValueNull("staddrdirsfx", 11L);
			setValueNull("staddrunitnum", 11L);
			setValueNull("directions_longdescription", 11L);
		}

		// Always reset, so a later location change copies the address without asking until the
		// user edits it again.
		setValue("addrischanged", false, 11L);
	}

	/**
	 * A cached 8 or 16 returns true without asking again and without copying again. Otherwise it
	 * asks: -1 throws the question, 8 copies and returns true, 16 keeps the order's address and
	 * returns true, and any other answer returns false.
	 */
	private boolean promptCopyOrRetainLocationServiceAddress(
			MboRemote aLocation) throws RemoteException, MXException {
		// Any cached answer other than 8 or 16 returns false.
		if (addressUserInput != -1) {
			boolean retVal = ((addressUserInput == 8) || (addressUserInput == 16)) ? true
					: false;
			return retVal;
		}
        addressUserInput = MXApplicationYesNoCancelException.getUserInput(
                "soRetainOrCopyLocationAddress",
                MXServer.getMXServer(),
                getUserInfo());

		switch (addressUserInput) {
		case -1:

			// The answer of -1 has already been cached, so the next call asks again.
			throw new MXApplicationYesNoCancelException(
					"soRetainOrCopyLocationAddress",
					"pluspso",
					"soRetainOrCopyLocationAddress");
		case 8:
			// load address associated with so with the location's address
			copyLocationServiceAddress(aLocation);
			return true;
		case 16:
			// just retain the address associated with so
			return true;
		}

		return false;
	}

	/**
	 * Returns the systemid of the first LOCSYSTEMS_FOR_LOCATION row flagged pluspaddresssystem, or
	 * null when there is no location or no such row.
	 */
	private String getAddressSystemForLocation(MboRemote aLocation)
			throws MXException, RemoteException {
		String addressSystem = null;

		if (aLocation != null) {
			MboSetRemote locSystemSet = aLocation
					.getMboSet("LOCSYSTEMS_FOR_LOCATION");
			for (MboRemote locSystem = locSystemSet.moveFirst(); locSystem != null; locSystem = locSystemSet
					.moveNext()) {
				if (locSystem.getBoolean("pluspaddresssystem")) {
					addressSystem = locSystem.getString("systemid");
					break;
				}
			}
		}

		return addressSystem;
	}

	/**
	 * Recursive: it uses the location's own first PLUSPSERVADDR, and otherwise moves to its first
	 * parent in the address system and tries again. The search ends at an address, at a location
	 * with no parent (a null location), or at once when addressSystem is null. For example, if A
	 * has no address and its parent B has one, B's address is returned.
	 */
	private MboRemote findLocationServiceAddress(MboRemote aLocation,
			String addressSystem) throws MXException, RemoteException {
		MboRemote serviceAddress = null;

		if (aLocation != null) {
			serviceAddress = aLocation.getMboSet("PLUSPSERVADDR").getMbo(0);

			// With no address system there is no hierarchy to climb, so null is returned.
			if (serviceAddress == null) {
				if (addressSystem != null) {
					// The set name includes the location code, so each level of the climb uses its
					// own named set.
					serviceAddress = findLocationServiceAddress(aLocation
							.getMboSet(
									"$LOCATIONS_"
											+ aLocation.getString("location"),
									"LOCATIONS",
									getParentLocationWhereClause(addressSystem))
							.getMbo(0), addressSystem);
				}
			}
		}

		return serviceAddress;
	}

	/**
	 * :location and :siteid are bound from the location the set is opened on; the system id is
	 * placed in the text as a quoted literal.
	 */
	private String getParentLocationWhereClause(String systemId) {
		return "location in (select parent from lochierarchy where location = :location"
				+ " and siteid = :siteid and systemid = '" + systemId + "')";
	}

	/**
	 * Makes the next modifyLocation ask the address question again.
	 */
	public void resetAddressUserInput() throws RemoteException {
		addressUserInput = -1;
	}

	/**
	 * Builds streetaddress from its parts, each separated by a space. The unit gets "#", placed
	 * after a comma only when a direction suffix exists: 12, Main, St, unit 4 gives "12 Main St
	 * #4", and adding suffix N gives "12 Main St N, #4".
	 */
	public void setStreetAddress() throws MXException, RemoteException {
		StringBuffer streetAddress = new StringBuffer("");

		if (!isNull("staddrnumber")) {
			streetAddress.append(getString("staddrnumber"));
		}
		if (!isNull("staddrdirprfx")) {
			streetAddress.append(" " + getString("staddrdirprfx"));
		}
		if (!isNull("staddrstreet")) {
			streetAddress.append(" " + getString("staddrstreet"));
		}
		if (!isNull("staddrsttype")) {
			streetAddress.append(" " + getString("staddrsttype"));
		}
		if (!isNull("staddrdirsfx")) {
			streetAddress.append(" " + getString("staddrdirsfx"));
			// The unit is added here only together with a suffix; the else branch handles a unit
			// without one.
			if (!isNull("staddrunitnum")) {
				streetAddress.append(", " + "#" + getString("staddrunitnum"));
			}
		} else {
			if (!isNull("staddrunitnum")) {
				streetAddress.append(" " + "#" + getString("staddrunitnum"));
			}
		}

		// trim removes the leading space left when staddrnumber is null, and an order with no
		// parts gets an empty string.
		setValue("streetaddress", streetAddress.toString().trim(),
				2L);
	}

	// ---------------------------------------------------------
	public void setModifySOFlags(boolean readonly) throws RemoteException,
			MXException { // Sales Order fields become read-only once the
							// status
		String currentStatus = null; // is Closed(CLOSE) or Cancelled (CAN)
		// For CLOSE or CAN every attribute in the set's metadata is flagged except psfilter; other
		// statuses change no flags, so flags set earlier are not cleared here.
		currentStatus = getTranslator().toInternalString(
				SALESORDER_STATUS_LIST, getString("status"));
		if (currentStatus != null
				&& (currentStatus.equals("CLOSE") || currentStatus
						.equals("CAN"))) {
			Iterator attrIt = getThisMboSet().getMboSetInfo().getAttributes();
			while (attrIt.hasNext()) {
				String attrName = ((MboValueInfo) attrIt.next())
						.getAttributeName();
				// psfilter is matched case-insensitively and is the only attribute left out.
				if (!attrName.equalsIgnoreCase("psfilter")) {
					setFieldFlag(attrName, 7L, true);
				}
			}
		}
	}

	// --------------------------------------------------------------

	public boolean removePS() throws RemoteException, MXException {

		// Returns whether the price schedule was removed. An order in a BILLED batch whose line is
		// APPROVED or RESOLVED cannot be changed; an order in any other batch gets the bill-batch
		// question, and one in no batch gets the plain question.
		boolean ret = true;

		if (!isNull("billbatch")) {
			String batchStatus = getTranslator().toInternalString(
					"PLUSPBILLBATCHST", getString("bbstatus"));
			String lineStatus = getTranslator().toInternalString(
					"PLUSPBILLLINEST", getString("bblinestat"));

			// Both statuses are translated from external to internal values before they are
			// compared, ignoring case.
			if (batchStatus.equalsIgnoreCase("BILLED")
					&& (lineStatus.equalsIgnoreCase("APPROVED") || lineStatus
							.equalsIgnoreCase("RESOLVED"))) {

				throw new MXApplicationException("pluspservprov",
						"woAlreadyBilled",
						new String[] { "Sales Order" });
			}

			ret = warnRemovePSSOExtractedForBilling();
		} else {
			ret = warnRemovePS();
		}

		return ret;
	}

	/**
	 * 8 removes the order from its bill line and deselects the schedule, returning true; 16
	 * returns false; -1 throws the question with batch, batch status and line status as message
	 * values; any other answer returns false.
	 */
	private boolean warnRemovePSSOExtractedForBilling() throws RemoteException,
			MXException {
		boolean ret = false;

		int userInput = MXApplicationYesNoCancelException.getUserInput(
				"removePSSOExtractedForBilling",
				MXServer.getMXServer(),
				getUserInfo());

		// The throwing -1 case needs no break.
		switch (userInput) {

		case 16:
			ret = false;
			break; // return false
		case 8:
			ret = true;
			removeFromBillLine();
			deselectPS();
			break;
		case -1:
			throw new MXApplicationYesNoCancelException(
					"removePSSOExtractedForBilling",
					"pluspso",
					"removePSSOExtractedForBilling",
					new String[] {
							getString("billbatch"),
							getString("bbstatus"),
							getString("bblinestat") });
		}

		return ret;
	}

	/**
	 * Same answers as the bill-batch question, without message values; removeFromBillLine runs
	 * here too, although the order has no bill batch.
	 */
	private boolean warnRemovePS() throws RemoteException, MXException {
		boolean ret = false;

		int userInput = MXApplicationYesNoCancelException.getUserInput(
				"removePS",
				MXServer.getMXServer(),
				getUserInfo());

		switch (userInput) {

		case 16:
			ret = false;
			break; // return false
		case 8:
			ret = true;
			removeFromBillLine();
			deselectPS();
			break;
		case -1:
			throw new MXApplicationYesNoCancelException("removePS",
					"pluspso",
					"removePS");
		}
		return ret;
	}

	/**
	 * Marks each matching bill line REMOVED with a fixed memo and the server date, then clears the
	 * four bill batch fields, after which hasBeenExtractedForBilling returns false.
	 */
	private void removeFromBillLine() throws RemoteException, MXException {
		// The bind variables are filled from this order's billbatch, bblinenum and orgid.
		MboSetRemote billLineSet = getMboSet(
				"$SO_BILLLINE",
				"PLUSPBILLLINE",
				"billbatchnum = :billbatch and linenum = :bblinenum and orgid = :orgid");
		PlusPBillLineRemote billLine = null;
		for (int i = 0; i < billLineSet.count(); i++) {
			billLine = (PlusPBillLineRemote) billLineSet.getMbo(i);
			if (billLine != null) {
				billLine.changeStatus("REMOVED",
									MXServer.getMXServer().getDate(),
									"Sales Order Removed from Bill Batch.",
									11L);
			}
		}
		// The bill lines are updated first because this set's where clause reads billbatch and
		// bblinenum, which are nulled next.
		setValueNull("billbatch", 11L); // Remove SO
										// from Bill
										// Batch
		setValueNull("bbstatus", 11L);
		setValueNull("bblinenum", 11L);
		setValueNull("bblinestat", 11L);
	}

	/**
	 * Clears agreement, price schedule, revision and max price and sets poreq to false; fees added
	 * by the price schedule are deleted and the rest are deselected one by one.
	 */
	private void deselectPS() throws MXException, RemoteException {
		setValueNull("agreement", 11L);
		setValueNull("pricesched", 11L);
		setValueNull("revnum", 11L);
		setValue("poreq", false, 11L);
		setValueNull("maxprice", 11L);
		// -----------------------------
		// Delete fees added by the price schedule, deselect the others
		MboSetRemote gbTransSet = getMboSet("PLUSPGBTRANS");
		int count = gbTransSet.count();
		for (int i = 0; i < count; i++) {
			MboRemote gbTrans = gbTransSet.getMbo(i);
			// The set's flag is raised before each delete so the fee set can tell the removal
			// comes from here; it is lowered once, after the loop.
			if (gbTrans.getBoolean("addedbyprsched")) {
				// tell the fee set that the delete comes from removing the
				// price schedule
				((PlusPGBTransSetRemote) gbTransSet).setAlreadyCallRemovePS(true);

				gbTrans.delete(2L);

			} else {
				PlusPGBTransRemote plusPGBTrans = (PlusPGBTransRemote) gbTrans;
				plusPGBTrans.deselectPS();

			}

		}

		((PlusPGBTransSetRemote) gbTransSet).setAlreadyCallRemovePS(false); // reset
																			// the
																			// flag
	}

	/**
	 * Adds a possibly negative delta to actfeeprice: 100 plus -25 gives 75, and a zero delta
	 * writes nothing.
	 */
	public void incrActFeePrice(double incrAmount) throws MXException,
			RemoteException {
		if (incrAmount != 0.0) {
			double currTotal = getDouble("actfeeprice");
			setValue("actfeeprice", currTotal + incrAmount,
					2L);
		}
	}

	/**
	 * While editHist is set, every save adds a HISTEDIT status row before the order itself is
	 * saved.
	 */
	protected void save() throws MXException, RemoteException {
		if (editHist)
			histEdit();
		super.save();
	}

	/**
	 * The new status row takes the external default of HISTEDIT and the order's current changedate
	 * and changeby.
	 */
	private void histEdit() throws MXException, RemoteException {
		MboSetRemote sostatusrecSet = getMboSet("PLUSPSOSTATUS");
		MboRemote sostatusrec = sostatusrecSet.add(
				2L
				);

		// The new row is passed to the translator as the record whose context picks the default
		// external value.
		sostatusrec.setValue("status", getTranslator().toExternalDefaultValue(
				SALESORDER_STATUS_LIST, "HISTEDIT", sostatusrec),
				2L);
		sostatusrec.setValue("changedate", getDate("changedate"),
				2L);
		sostatusrec.setValue("changeby", getString("CHANGEBY"),
				2L);
	}

	/**
	 * Static helper used by modifyLocation for CUSTOMER: writes the given value to one attribute
	 * on each fee of the given order.
	 */
	public static void updateSOChildrenInformation(MboRemote mboSO ,
			String attributeName, String attributeValue)
			throws RemoteException, MXException {

		// copy the value to every fee of the sales order

		MboSetRemote gbTransSet = mboSO.getMboSet("PLUSPGBTRANS");
		// Walks by index until getMbo returns null instead of using count().
		for (int i = 0; gbTransSet.getMbo(i) != null; i++) {
			gbTransSet.getMbo(i).setValue(attributeName,
					attributeValue,
					11L);
		}

	}
	

	// also delete the sales order's fees
	public void delete(long accessModifier) throws RemoteException , MXException{
		// Deletes the order first, then each fee in its PlusPGBTrans set by index up to the count
		// taken once before the loop.
		super.delete(accessModifier);
		
		MboSetRemote mboSet = this.getMboSet("PlusPGBTrans");
		int count = mboSet.count();
		if(mboSet != null && count > 0) {
			for(int mboNum = 0; mboNum < count; mboNum++) {
				mboSet.getMbo(mboNum).delete(2L);
			}
		}
	}
	

}
