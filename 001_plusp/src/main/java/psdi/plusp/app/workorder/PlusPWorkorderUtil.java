/*
 * Supplies the service-provider side of a work order: price fields, the customer and service
 * address taken from its location, the quote, the bill batch link, and cost and price totals. Each
 * instance wraps one work order, and most methods read and write that record and its relationships
 * through the 11L access modifier. The static methods work on any work order passed in:
 * calculateTotals fills per-resource total rows and then grand totals over every descendant, and
 * applyWOQuote caps bill prices to a fixed or not-to-exceed quote. Several methods ask the user a
 * question in two passes: the first call throws MXApplicationYesNoCancelException, and a later
 * call reads the stored answer. The state shared between calls is the static hasActualTrans flag,
 * the static skip-copy name set, and the per-instance prompt answer and bill batch warning flag.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.plusp.app.labor.PlusPServRecTransRemote;
import psdi.plusp.app.pluspbill.PlusPBillLineRemote;
import psdi.plusp.app.pluspbill.PlusPGBTransRemote;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/**
 * Callers create one helper per work order and forward their own events (add, save, delete,
 * location change, quote edits) to it, so every instance method applies to the record given to the
 * constructor.
 */
public class PlusPWorkorderUtil {

	/**
	 * The wrapped work order; every instance method reads or writes this record or its
	 * relationships.
	 */
	private StatefulMbo workorder;
	/**
	 * Static, so it is shared by every caller; the public calculateTotals clears it, the private
	 * calculateTotals sets it, and the public method reads it at the end, which is why that method
	 * is synchronized.
	 */
	private static boolean hasActualTrans = false;

	/**
	 * Upper-case attribute names that skipCopyField reports as not to be copied; filled once by
	 * loadSkipFieldCopyHashSet.
	 */
	protected static HashSet skipFieldCopy = new HashSet();
	/**
	 * Static, so the name set is loaded at most once per class, not once per instance.
	 */
	protected static boolean isHashSetLoaded = false;

	/**
	 * Reads the first WPEDITSETTING row for the work order's org and current internal status; that
	 * row's pluspeditfees alone decides the result. The method never returns false: it returns
	 * true or throws. Example: for a status with no settings row, moveFirst gives null and the
	 * read-only error is thrown.
	 */
	public boolean canAddEditFeesCharges() throws MXException, RemoteException {
		MboSetRemote mboSet = workorder.getMboSet("$editsettings", "WPEDITSETTING", 
				new StringBuffer().append("orgid = :orgid and status = '").append(workorder.getInternalStatus()).append("'").toString());
		MboRemote wpEditSetting = mboSet.moveFirst();
		
		if (wpEditSetting == null || !wpEditSetting.getBoolean("pluspeditfees")){
				throw new MXApplicationException("pluspservprov","cannotAddRowFeesAndChargesTabIsReadOnly");
		}
			return true;
		}
	
	/**
	 * The cast requires a StatefulMbo; any other Mbo fails here with ClassCastException.
	 */
	public PlusPWorkorderUtil(Mbo wo) {
		workorder = (StatefulMbo) wo;
	}

	/**
	 * Sets field flag 7L on pluspstreetaddress when the PLUSPSTREETADDRDET maxvar is exactly
	 * "REQUIRED", and on pluspcustponum for stored task records. A RemoteException is printed and
	 * swallowed, so init never reports it to the caller.
	 */
	public void init() throws MXException{
		
		try{
			// The "" default means a missing maxvar fails the equals test and leaves the flag
			// alone.
			String streetAddDetailsMaxvars = workorder.getMboServer().getMaxVar().getString("PLUSPSTREETADDRDET", "");				
			if (streetAddDetailsMaxvars != null && streetAddDetailsMaxvars.equals("REQUIRED"))
				workorder.setFieldFlag("pluspstreetaddress", 7L, true);			

			// New records are skipped; only records already saved get the task check.
			if(!workorder.toBeAdded()) {
				if(workorder.getBoolean("istask") )
				 workorder.setFieldFlag("pluspcustponum", 7L, true);			
			}
		} catch(RemoteException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Warns before saving a work order that already sits in a bill batch, unless the edit changes
	 * status or the batch itself, the warning was already given (billBatchWarned), the record has
	 * no top work order app, or nothing changed. If the user declines, the save is stopped with
	 * recordNotSaved.
	 */
	public void save(String msgKey) throws MXException, RemoteException {
	
		if (!(workorder.isNull("pluspbillbatch")) && !(workorder.isModified("status")) && !(workorder.isModified("pluspbillbatch"))
				&& !billBatchWarned && getTopWOOwnerApp(workorder) != null && workorder.isModified()) {
			// On the first pass warnAssociatedWithBillBatch throws the question; when save runs
			// again with the answer, it returns true or false.
			if (!warnAssociatedWithBillBatch(msgKey)) {
				throw new MXApplicationException("pluspservprov", "recordNotSaved");
			}
		}
	}
	
	/**
	 * Walks up the owner chain while each owner is a WORKORDER and returns the app of the top
	 * one's set. Example: a task owned by a child work order owned by a parent work order gives
	 * the app of the parent's set. A null result makes save skip its warning.
	 */
	private String getTopWOOwnerApp(MboRemote localWo) throws RemoteException {
		if (localWo.getOwner() != null && localWo.getOwner().isBasedOn("WORKORDER"))
			return getTopWOOwnerApp(localWo.getOwner());
		return localWo.getThisMboSet().getApp();
	}

	/**
	 * Prepares a new work order: it zeroes every estimated, actual and bill price field, clears
	 * the bill batch link and defaults the status. When the record is created under another work
	 * order, it also takes the location, customer, cost centre, charge account, service address
	 * and, for tasks, the agreement from that owner.
	 */
	public void add() throws MXException, RemoteException {
		MboRemote owner = workorder.getOwner();
		String customer = null;
		workorder.setValue("PLUSPESTLABPRICE", 0.0, 11L);
		workorder.setValue("PLUSPESTMATPRICE", 0.0, 11L);
		workorder.setValue("PLUSPESTSRVPRICE", 0.0, 11L);
		workorder.setValue("PLUSPESTTOOLPRICE", 0.0, 11L);
		workorder.setValue("PLUSPESTFEEPRICE", 0.0, 11L);
		workorder.setValue("PLUSPACTLABPRICE", 0.0, 11L);
		workorder.setValue("PLUSPACTMATPRICE", 0.0, 11L);
		workorder.setValue("PLUSPACTSRVPRICE", 0.0, 11L);
		workorder.setValue("PLUSPACTTOOLPRICE", 0.0, 11L);
		workorder.setValue("PLUSPACTFEEPRICE", 0.0, 11L);

		workorder.setValue("PLUSPLABBILLPR", 0.0, 11L);
		workorder.setValue("PLUSPMATBILLPR", 0.0, 11L);
		workorder.setValue("PLUSPSRVBILLPR", 0.0, 11L);
		workorder.setValue("PLUSPTOOLBILLPR", 0.0, 11L);
		workorder.setValue("PLUSPFEEBILLPR", 0.0, 11L);

		workorder.setValueNull("PLUSPBILLBATCH", 11L);
		workorder.setValueNull("PLUSPBBSTATUS", 11L);

		// set default value for status field 
		if(workorder.isNull("status")){
			workorder.setValue("status", workorder.getTranslator().toExternalDefaultValue("WOSTATUS", "WAPPR", workorder), 11L);
		}
		
		// The inheritance below applies only when the owner is itself a work order.
		if (owner != null && owner.isBasedOn("WORKORDER")) {
			if (!owner.isNull("location")) {
				workorder.setValue("location", owner.getString("location"), 11L);

				// getCustomer reads the location through this record's LOCATION relationship, so
				// it must run after the location value above is set.
				customer = getCustomer();
				if (customer != null)
					workorder.setValue("PLUSPCUSTOMER", customer, 11L);
			}

			if (!owner.isNull("pluspcostcenter")) {
				workorder.setValue("pluspcostcenter", owner.getString("pluspcostcenter"), 11L);
			}
			if (!owner.isNull("pluspcustchacct")) {
				workorder.setValue("pluspcustchacct", owner.getString("pluspcustchacct"), 11L);
			}

			// The service address is copied from the owner's location; copyLocationServiceAddress
			// also clears pluspaddrischanged, so a later location change overwrites without a
			// prompt.
			MboRemote location = owner.getMboSet("LOCATION").getMbo(0);
			if (location != null) {
				copyLocationServiceAddress(location);				
			}

			// The agreement, price schedule and revision are copied only for a WOACTIVITY task
			// with a location whose responsible customer equals the owner's customer. Example:
			// owner customer C1 and location responsible customer C2 means no agreement is copied.
			if (workorder.isBasedOn("WOACTIVITY") && !workorder.isNull("istask") && workorder.getBoolean("istask") && customer != null && !workorder.isNull("location")
					&& !owner.isNull("pluspagreement") && customer.equals(owner.getString("pluspcustomer"))) {
				workorder.setValue("PLUSPAGREEMENT", owner.getString("pluspagreement"), 11L);
				workorder.setValue("PLUSPPRICESCHED", owner.getString("plusppricesched"), 11L);
				workorder.setValue("PLUSPREVNUM", owner.getInt("plusprevnum"), 11L);

			}
		}
	}

	/**
	 * Method isSalesOrder returns true if this MboRemote is of super type
	 * PlusPSALESORDER
	 */
	protected boolean isSalesOrder(MboRemote mbo) throws RemoteException {
		String type = PlusPSLAUtil.getSuperType(mbo);
		if (type.equals("PLUSPSALESORDER"))
			return true;
		return false;
	}

	/**
	 * Returns the customer code of the first responsible PLUSPCUSTLOC row of this record's
	 * location. It returns null when there is no location, no responsible row, or a responsible
	 * row with no PLUSPCUST record.
	 */
	private String getCustomer() throws RemoteException, MXException {
		MboRemote customer = null;		
		MboRemote location = workorder.getMboSet("LOCATION").getMbo(0);
		if (location == null)
			return null;
		MboSetRemote customerLocSet = location.getMboSet("PLUSPCUSTLOC");
		for (MboRemote customerLoc = customerLocSet.moveFirst(); customerLoc != null; customerLoc = customerLocSet.moveNext()) {
			if (customerLoc.getBoolean("responsible")) {
				customer = customerLoc.getMboSet("PLUSPCUST").getMbo(0);
				// The first responsible row wins; any later responsible rows are ignored.
				break;
			}
		}
		if (customer == null) {
			return null;
		}

		return customer.getString("customer");
	}
	

	/**
	 * With a price schedule row, copies its agreement, schedule and revision onto the transaction.
	 * With null, clears all three and sets plusppriceadj to "0", which is how
	 * recalculatePrices(null) strips agreement data from actuals.
	 */
	private void setAgreementValues(MboRemote subject, MboRemote ps) throws MXException, RemoteException {
		if (ps != null) {
			subject.setValue("pluspagreement", ps.getString("agreement"), 11L);
			subject.setValue("plusppricesched", ps.getString("priceschedule"), 11L);
			subject.setValue("plusprevnum", ps.getInt("revisionnum"), 11L);
		} else {
			subject.setValue("plusppriceadj", "0", 11L);
			subject.setValueNull("pluspagreement", 11L);
			subject.setValueNull("plusppricesched", 11L);
			subject.setValueNull("plusprevnum", 11L);
		}

	}

	/**
	 * Reprices the planned labor, material, service and tool rows, then the actual labor,
	 * material, service and tool transactions, against priceSched. Only the actuals also receive
	 * the agreement fields through setAgreementValues. deselectPS passes null to reprice without
	 * an agreement.
	 */
	public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException {

		MboSetRemote set = workorder.getMboSet("WPLABOR");
		for (int i = set.count() - 1; i >= 0; i--) {
			MboRemote wpLabor = set.getMbo(i);
			PluspPriceCalculator.recalculateLaborPrice(wpLabor, priceSched);
		}

		set = workorder.getMboSet("WPMATERIAL");
		for (int i = set.count() - 1; i >= 0; i--) {
			MboRemote wpMaterial = set.getMbo(i);
			PluspPriceCalculator.recalculateMaterialPrice(wpMaterial, priceSched);
		}

		set = workorder.getMboSet("WPSERVICE");
		for (int i = set.count() - 1; i >= 0; i--) {
			MboRemote wpService = set.getMbo(i);
			PluspPriceCalculator.recalculateServicePrice(wpService, priceSched);
		}

		set = workorder.getMboSet("WPTOOL");
		for (int i = set.count() - 1; i >= 0; i--) {
			MboRemote wpTool = set.getMbo(i);
			PluspPriceCalculator.recalculateToolPrice(wpTool, priceSched);
		}

		set = workorder.getMboSet("LABTRANS");
        for (int i = set.count() - 1; i >= 0; i--) {
			MboRemote labTrans = set.getMbo(i);
			PluspPriceCalculator.recalculateLaborPrice(labTrans, priceSched);
			setAgreementValues(labTrans, priceSched);
		}       
		
		set = workorder.getMboSet("MATUSETRANS");
        for (int i = set.count() - 1; i >= 0; i--) {
        	MboRemote matTrans = set.getMbo(i);
        	PluspPriceCalculator.recalculateMaterialPrice(matTrans, priceSched);
			setAgreementValues(matTrans,priceSched);
		}
        
        set = workorder.getMboSet("SERVICES");
        for (int i = set.count() - 1; i >= 0; i--) {
			// Rows of SERVICES must implement PlusPServRecTransRemote or the cast throws; each one
			// is marked as repriced before its agreement fields are written.
			PlusPServRecTransRemote servTrans = (PlusPServRecTransRemote) set.getMbo(i);
			PluspPriceCalculator.recalculateServicePrice(servTrans, priceSched);
			servTrans.setPriceRecalculated(true);
			setAgreementValues(servTrans,priceSched);
	    }
        
        set = workorder.getMboSet("TOOLTRANS");
        for (int i = set.count() - 1; i >= 0; i--) {
        	MboRemote toolTrans = set.getMbo(i);
        	PluspPriceCalculator.recalculateToolPrice(toolTrans, priceSched);
        	setAgreementValues(toolTrans,priceSched);
		}

	}

	/**
	 * Returns false when the owner is a planned or actual fee and charge record (PLUSPWPGENBILL or
	 * PLUSPGBTRANS), otherwise true. An owner is required: with none, isBasedOn is called on null
	 * and throws NullPointerException.
	 */
	public boolean canPropagateKey() throws MXException, RemoteException {

		MboRemote owner = workorder.getOwner();
		if (owner.isBasedOn("PLUSPWPGENBILL") || owner.isBasedOn("PLUSPGBTRANS")) {
			return false;
		}
		return true;
	}

	/**
	 * Runs after the location changes: it checks task rules, copies or keeps the service address,
	 * finds the responsible customer, checks that the customer is active and does not clash with
	 * an agreement, passes a customer change on to transactions, and finally writes the customer,
	 * charge account and cost centre. msgKey names the agreement clash error and
	 * retainLocationMsgKey names the address question.
	 */
	public void modifyLocation(String msgKey, String retainLocationMsgKey) throws RemoteException, MXException{		
				
		MboRemote location = workorder.getMboSet("LOCATION").getMbo(0);
		// A task may only move to a location whose responsible customer matches the parent's
		// customer, compared ignoring case; no responsible row also blocks the change.
		if (workorder.getBoolean("istask")) {
			String whereClause = "location=:location and siteid=:siteid and responsible=:yes";
			MboSetRemote custLocSet = location.getMboSet("$PLUSPCUSTLOC_RESPONSIBLE", "PLUSPCUSTLOC", whereClause);
			MboRemote custLoc = custLocSet.getMbo(0);
			if (custLoc == null) {
				throw new MXApplicationException("pluspwo", "cantModifyLocation");
			}
			if (!custLoc.getString("customer").equalsIgnoreCase(workorder.getOwner().getString("pluspcustomer")))
				throw new MXApplicationException("pluspwo", "cantModifyLocation");
		}

		// An address the user has not edited is replaced silently; an edited one triggers the
		// copy-or-keep question.
		if (!workorder.getBoolean("pluspaddrischanged")) {
			copyLocationServiceAddress(location);
		} else {
			// A false result means the user gave neither answer, so the customer and account
			// fields stay as they were.
			if (!promptCopyOrRetainLocationServiceAddress(location, retainLocationMsgKey)) {
				return;
			}
		}

		String customerName = null, plusPCustChAcct = null, plusPCostCenter = null;

		MboRemote customer = null;
		if (location != null) {
			// Charge account and cost centre are taken from the location as they are and later
			// overwrite the work order's values, even when empty.
			plusPCustChAcct = location.getString("plusPCustChAcct");
			plusPCostCenter = location.getString("plusPCostCenter");

			MboSetRemote customerLocSet = location.getMboSet("PLUSPCUSTLOC");
			for (MboRemote customerLoc = customerLocSet.moveFirst(); customerLoc != null; customerLoc = customerLocSet.moveNext()) {
				if (customerLoc.getBoolean("responsible")) {
					customer = customerLoc.getMboSet("PLUSPCUST").getMbo(0);
					break;
				}
			}
		}
		// The customer status is translated to its internal value, so any synonym of ACTIVE passes
		// and every other status blocks the change.
		if (customer != null) {
			customerName = customer.getString("customer");
			String custStatus = workorder.getTranslator().toInternalString("PLUSPCUSTSTATUS", customer.getString("status"));
			if (!custStatus.equals("ACTIVE"))
				throw new MXApplicationException("pluspservprov", "locationCustomerNotActive");
		}

		// With an agreement in place, any change of customer fails. customerName may be null, and
		// equals(null) is false, so a location without a responsible customer also counts as a
		// change.
		if (!workorder.isNull("pluspagreement") && !workorder.getString("pluspcustomer").equals(customerName)) {
			throw new MXApplicationException("pluspservprov", msgKey);
		}
		// The new customer is pushed onto the transactions before the work order field itself
		// changes.
		if(!workorder.getString("pluspcustomer").equals(customerName)){
			updateWOChildrenInformation(workorder, "CUSTOMER", customerName);
		}

		// A null customerName clears the work order customer.
		workorder.setValue("pluspcustomer", customerName, 11L);

		workorder.setValue("plusPCustChAcct", plusPCustChAcct, 11L);
		workorder.setValue("plusPCostCenter", plusPCostCenter, 11L);

	}
	/**
	 * The stored answer to the address question; -1 means none yet. It persists on the instance
	 * until resetAddressUserInput, which applyAssetLoc calls after each location change.
	 */
	int addressUserInput = -1;
	public void resetAddressUserInput() throws RemoteException{
		addressUserInput = -1;
	}
	
	/**
	 * When no answer is stored, the answer is fetched from the server. -1 raises the question by
	 * throwing; 8 copies the address and returns true; 16 keeps the address and returns true; any
	 * other answer returns false. With an answer already stored, 8 or 16 returns true without
	 * copying again.
	 */
	private boolean promptCopyOrRetainLocationServiceAddress(MboRemote location, String msgKey) throws RemoteException, MXException {
		if(addressUserInput != -1){
			boolean retVal = (addressUserInput == 8 || addressUserInput == 16);
			return retVal;
		}		
		addressUserInput = MXApplicationYesNoCancelException.getUserInput(msgKey, MXServer.getMXServer(), workorder.getUserInfo());
		
		switch (addressUserInput) {
		case -1:
			throw new MXApplicationYesNoCancelException(msgKey, "pluspservprov", msgKey);
		case 8:
			copyLocationServiceAddress(location);
			return true;
		case 16:
			return true;
		}
		return false;
	}

	/**
	 * Copies the first service address found for the location, or up its hierarchy, onto the work
	 * order's address fields, or clears them all when none is found. Either way pluspaddrischanged
	 * ends false. The directions fields are written with the 2L modifier instead of 11L.
	 */
	private void copyLocationServiceAddress(MboRemote location) throws MXException, RemoteException {
		String addressSystem = getAddressSystemForLocation(location);
		MboRemote serviceAddress = findLocationServiceAddress(location, addressSystem);
		if (serviceAddress != null) {
			workorder.setValue("pluspstreetaddress", serviceAddress.getString("streetaddress"), 11L);
			workorder.setValue("pluspaddressline2", serviceAddress.getString("addressline2"), 11L);
			workorder.setValue("pluspaddressline3", serviceAddress.getString("addressline3"), 11L);
			workorder.setValue("pluspcity", serviceAddress.getString("city"), 11L);
			workorder.setValue("pluspregiondistr", serviceAddress.getString("regiondistrict"), 11L);
			workorder.setValue("pluspcounty", serviceAddress.getString("county"), 11L);
			workorder.setValue("pluspregiondistr", serviceAddress.getString("regiondistrict"), 11L);
			workorder.setValue("pluspstateprovince", serviceAddress.getString("stateprovince"), 11L);
			workorder.setValue("plusppostalcode", serviceAddress.getString("postalcode"), 11L);
			workorder.setValue("pluspcountry", serviceAddress.getString("country"), 11L);
			workorder.setValue("pluspgeocode", serviceAddress.getString("geocode"), 11L);
			workorder.setValue("plusptimezone", serviceAddress.getString("timezone"), 11L);
			// Latitude and longitude are checked for null so that an empty coordinate stays empty
			// on the work order rather than being written as a number.
			if (serviceAddress.isNull("latitude"))
				workorder.setValueNull("plusplatitude", 11L);
			else
				workorder.setValue("plusplatitude", serviceAddress.getDouble("latitude"), 11L);
			if (serviceAddress.isNull("longitude"))
				workorder.setValueNull("plusplongitude");
			else
				workorder.setValue("plusplongitude", serviceAddress.getDouble("longitude"), 11L);
			workorder.setValue("plusprefpoint", serviceAddress.getString("referencepoint"), 11L);
			workorder.setValue("pluspdirecnp", serviceAddress.getString("directions"), 2L);
			workorder.setValue("pluspdirecnp_longdescription", serviceAddress.getString("directions_longdescription"), 2L);
			workorder.setValue("pluspstaddrnumber", serviceAddress.getString("staddrnumber"), 11L);
			workorder.setValue("pluspstaddrdirprfx", serviceAddress.getString("staddrdirprfx"), 11L);
			workorder.setValue("pluspstaddrstreet", serviceAddress.getString("staddrstreet"), 11L);
			workorder.setValue("pluspstaddrsttype", serviceAddress.getString("staddrsttype"), 11L);
			workorder.setValue("pluspstaddrdirsfx", serviceAddress.getString("staddrdirsfx"), 11L);
			workorder.setValue("pluspstaddrunitnum", serviceAddress.getString("staddrunitnum"), 11L);
		} else {
			workorder.setValueNull("pluspstreetaddress", 11L);
			workorder.setValueNull("pluspaddressline2", 11L);
			workorder.setValueNull("pluspaddressline3", 11L);
			workorder.setValueNull("pluspcity", 11L);
			workorder.setValueNull("pluspregiondistr", 11L);
			workorder.setValueNull("pluspcounty", 11L);
			workorder.setValueNull("pluspregiondistr", 11L);
			workorder.setValueNull("pluspstateprovince", 11L);
			workorder.setValueNull("plusppostalcode", 11L);
			workorder.setValueNull("pluspcountry", 11L);
			workorder.setValueNull("pluspgeocode", 11L);
			workorder.setValueNull("plusptimezone", 11L);
			workorder.setValueNull("plusplatitude", 11L);
			workorder.setValueNull("plusplongitude", 11L);
			workorder.setValueNull("plusprefpoint", 11L);
			workorder.setValueNull("pluspdirecnp", 2L);
			workorder.setValueNull("pluspdirecnp_longdescription", 2L);
			workorder.setValueNull("pluspstaddrnumber", 11L);
			workorder.setValueNull("pluspstaddrdirprfx", 11L);
			workorder.setValueNull("pluspstaddrstreet", 11L);
			workorder.setValueNull("pluspstaddrsttype", 11L);
			workorder.setValueNull("pluspstaddrdirsfx", 11L);
			workorder.setValueNull("pluspstaddrunitnum", 11L);
		}
		workorder.setValue("pluspaddrischanged", false, 11L);
	}

	/**
	 * Returns the systemid of the first location system row flagged pluspaddresssystem, or null
	 * when the location is null or no row is flagged.
	 */
	private String getAddressSystemForLocation(MboRemote location) throws MXException, RemoteException {
		String addressSystem = null;
		if (location != null) {
			MboSetRemote locSystemSet = location.getMboSet("LOCSYSTEMS_FOR_LOCATION");
			for (MboRemote locSystem = locSystemSet.moveFirst(); locSystem != null; locSystem = locSystemSet.moveNext()) {
				if (locSystem.getBoolean("pluspaddresssystem")) {
					addressSystem = locSystem.getString("systemid");
					return addressSystem;
				}
			}
		} else
			return addressSystem;
		return addressSystem;
	}

	/**
	 * Selects the parent of :location in the given system from lochierarchy. systemId is appended
	 * as text, so a null id produces the literal 'null' in the clause.
	 */
	private String getParentLocationWhereClause(String systemId) {
		return new StringBuffer().append("location in (select parent from lochierarchy where location = :location and siteid = :siteid and systemid = '").append(systemId).append("')").toString();
	}

	/**
	 * Searches upward: it uses the location's own first PLUSPSERVADDR row, otherwise recurses into
	 * its parent in the address system, and stops with null once no parent is found. Example: L3
	 * and its parent L2 have no address but L1 does, so L1's address is returned. The same system
	 * id is used at every level.
	 */
	private MboRemote findLocationServiceAddress(MboRemote location, String addressSystem) throws MXException, RemoteException {

		MboRemote serviceAddress = null;
		if (location != null) {
			serviceAddress = location.getMboSet("PLUSPSERVADDR").getMbo(0);
			if (serviceAddress == null) {

				// The relationship name includes the location code, so each level of the climb
				// gets its own set.
				serviceAddress = findLocationServiceAddress(location.getMboSet(new StringBuffer().append("$LOCATIONS_").append(location.getString("location")).toString(), "LOCATIONS",
						getParentLocationWhereClause(addressSystem)).getMbo(0), addressSystem);
			}

		}
		return serviceAddress;
	}

	/**
	 * Set only through setBillBatchWarned; when true, save skips the bill batch warning.
	 */
	private boolean billBatchWarned = false;

	public void setBillBatchWarned(boolean b) throws RemoteException {
		billBatchWarned = b;
	}

	/**
	 * Returns true at once when the work order is opened from a bill line or bill batch. Otherwise
	 * -1 throws the question with batch number, batch status and line status as parameters, 2
	 * returns true, 4 returns false, and anything else returns false.
	 */
	public boolean warnAssociatedWithBillBatch(String msgKey) throws RemoteException, MXException {
		MboRemote owner = workorder.getOwner();
		if (owner != null && (owner.isBasedOn("PlusPBillLine") || owner.isBasedOn("PlusPBillBatch"))){
				return true;
		}

			int userInput = MXApplicationYesNoCancelException.getUserInput(msgKey, MXServer.getMXServer(), workorder.getUserInfo());
			
			switch (userInput) {
			case -1:
				String[] params = { workorder.getString("pluspbillbatch"), workorder.getString("pluspbbstatus"), workorder.getString("pluspbblinestatus") };
				throw new MXApplicationYesNoCancelException(msgKey, "pluspservprov", msgKey, params);
			case 2:
				return true;
			case 4:
				return false;
			}			
		
			return false;
	}
	
	/**
	 * Copies DESCRIPTION, its long description, LINEPRICE, TASKID and TYPE from each planned fee
	 * row into the actual fee set; the two arrays are paired by position.
	 */
	public void copyPlanFeeChargeToGBTransSet(MboSetRemote planGBSet) throws RemoteException, MXException{
		MboSetRemote gbTransSet = workorder.getMboSet("PLUSPSHOWACTUALFEECHARGE");
		
		String[] srcAttributes = new String[] {"DESCRIPTION","DESCRIPTION_LONGDESCRIPTION",
				"LINEPRICE","TASKID","TYPE"};
        String[] destAttributes = new String[] {"DESCRIPTION","DESCRIPTION_LONGDESCRIPTION", 
        		"LINEPRICE","TASKID","TYPE"};
        
        gbTransSet.copy(planGBSet, srcAttributes, destAttributes);
	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		// removes all WPGENBILL records associated with the work order
		workorder.getMboSet("pluspwpgenbill").deleteAll(2L);
   }
	
	/**
	 * Reverses the deleteAll that delete performs on the same pluspwpgenbill relationship.
	 */
	public void undelete() throws MXException, RemoteException {
		workorder.getMboSet("pluspwpgenbill").undeleteAll();
    }
	
	/**
	 * Rebuilds the totals of one work order and, with includeChildren, grand totals over all its
	 * descendants, then applies the quote when actuals exist. When the work order belongs to a
	 * bill line, the quote is applied first and the later quote step is skipped.
	 */
	public static synchronized void calculateTotals(MboRemote workorder, boolean includeChildren) throws MXException, RemoteException {

		MboSetRemote woTotalsSet = workorder.getMboSet("PLUSPWOTOTALS");
		// Clearing the set first keeps a rerun from adding a second block of six rows.
		woTotalsSet.reset();
		
		boolean quoteApplied = false;
		// Reset per run; the private calculateTotals sets it for this work order and for each
		// descendant.
		hasActualTrans = false;
		
		MboRemote woOwner = workorder.getOwner();
		if (woOwner != null && woOwner.isBasedOn("PLUSPBILLLINE")){
			PlusPWorkorderUtil.applyWOQuote(workorder);
			quoteApplied = true;
		}
		
		calculateTotals(workorder, woTotalsSet);

		if(includeChildren) {
			MboSetRemote woGrTotalsSet = workorder.getMboSet("PLUSPWOGRTOTALS");
			woGrTotalsSet.reset();
			
			String[] atrr = new String[] {"resource","estimatedcost","estimatedprice","actualcost","actualprice"};			
			// The copied rows receive the parent's own totals; calculateGrTotalsParent then writes
			// each total row's values onto the grand-total row at the same index and starts
			// pluspgrtotalbillpr from plusptotalbillpr.
			workorder.getMboSet("PLUSPWOTOTALS").selectAll();
			woGrTotalsSet.copy(workorder.getMboSet("PLUSPWOTOTALS"), atrr, atrr);
			calculateGrTotalsParent(workorder.getMboSet("PLUSPWOTOTALS"), woGrTotalsSet, workorder);
			
			// woancestor with hierarchylevels > 0 returns every descendant, tasks included, not
			// only direct children.
			MboSetRemote children = workorder.getMboSet("$WO_CHILDREN_AND_TASKS", "WORKORDER", "wonum in (select wonum from woancestor where siteid = :siteid and ancestor = :wonum and hierarchylevels > 0 )");
			deepIterateChildren(children, woGrTotalsSet,workorder);
		}
		
		// A FIXED quote zeroes actual prices in both total sets and sets both bill totals to the
		// quoted price. An NTE quote does the same only when the quoted price is below the grand
		// bill total or below the last grand-total row's actual price. Example: NTE at 500 with a
		// grand bill total of 650 sets both bill totals to 500.
		if ((!quoteApplied) && hasActualTrans) {
			MboRemote gbTransQuote = workorder.getMboSet("QUOTE").getMbo(0);
			if (gbTransQuote != null) {				
				String quoteType = gbTransQuote.getString("quotetype");
				MboSetRemote grTotals = workorder.getMboSet("PLUSPWOGRTOTALS");
				int grTotalsCount = grTotals.count();
				double quotedPrice = gbTransQuote.getDouble("quotedprice");
				
				if ("FIXED".equals(quoteType)) {
					PlusPWorkorderUtil.setActualPriceValue(workorder.getMboSet("PLUSPWOGRTOTALS"), 0);					
					PlusPWorkorderUtil.setActualPriceValue(workorder.getMboSet("PLUSPWOTOTALS"), 0);
					workorder.setValue("plusptotalbillpr", quotedPrice , 2L);
					workorder.setValue("pluspgrtotalbillpr", quotedPrice , 2L);
				} else if ("NTE".equals(quoteType)
						&& ((quotedPrice < workorder.getDouble("pluspgrtotalbillpr")) 
						    || ((grTotalsCount > 0) 
						         && (quotedPrice < grTotals.getMbo(grTotalsCount-1)
						                                   .getDouble("actualprice"))))) {
					PlusPWorkorderUtil.setActualPriceValue(grTotals, 0);
					PlusPWorkorderUtil.setActualPriceValue(workorder.getMboSet("PLUSPWOTOTALS"), 0);					
					workorder.setValue("plusptotalbillpr", quotedPrice , 2L);
					workorder.setValue("pluspgrtotalbillpr", quotedPrice , 2L);
				}				
			}
		}
		
	}
	
	/**
	 * For each descendant, rebuilds its own totals, adds them into the grand-total rows by index,
	 * and adds its plusptotalbillpr to the parent's pluspgrtotalbillpr. Example: a parent at 100
	 * with children at 40 and 60 ends at 200.
	 */
	private static void deepIterateChildren(MboSetRemote children, MboSetRemote woGrTotalsSet, MboRemote workorder) throws RemoteException , MXException{
		MboRemote child;
		for(int i = 0; (child = children.getMbo(i)) != null; i++) {
			MboSetRemote childTotalsSet = child.getMboSet("PLUSPWOTOTALS");
			childTotalsSet.reset();
			calculateTotals(child, childTotalsSet);
			calculateGrTotalsChildren(childTotalsSet, woGrTotalsSet, workorder);
			workorder.setValue("pluspgrtotalbillpr",workorder.getDouble("pluspgrtotalbillpr")+child.getDouble("plusptotalbillpr"), 11L);
		}
	}

	/**
	 * Creates six rows in order (labor, material, service, tool, fees and a "Total" row), zeroes
	 * them, and zeroes the bill total, then adds planned and actual values for each resource. The
	 * Total row is the sum of the five resource rows.
	 */
	private static void calculateTotals(MboRemote workorder, MboSetRemote totalsSet) throws MXException, RemoteException {

		boolean isFees = false;
		MboRemote laborWOTotal = totalsSet.add(0L);
		MboRemote materialWOTotal = totalsSet.addAtEnd();
		MboRemote serviceWOTotal = totalsSet.addAtEnd();
		MboRemote toolWOTotal = totalsSet.addAtEnd();
		MboRemote feeWOTotal = totalsSet.addAtEnd();
		
		MboRemote totals = totalsSet.addAtEnd();
		setTotalValuesNull(laborWOTotal, workorder.getMessage("pluspservprov", "Labor"));
		setTotalValuesNull(materialWOTotal, workorder.getMessage("pluspservprov", "Material"));
		setTotalValuesNull(serviceWOTotal, workorder.getMessage("pluspservprov", "Service"));
		setTotalValuesNull(toolWOTotal, workorder.getMessage("pluspservprov", "Tool"));
		setTotalValuesNull(feeWOTotal, workorder.getMessage("pluspservprov", "FeesAndCharges"));
		setTotalValuesNull(totals, "Total");
		workorder.setValue("plusptotalbillpr", 0.0, 11L);

		setTotalValues(workorder, laborWOTotal, "SHOWPLANLABOR", "plans", isFees);
		setTotalValues(workorder, laborWOTotal, "SHOWACTUALLABOR", "actuals", isFees);
		setTotalValues(workorder, materialWOTotal, "SHOWPLANMATERIAL", "plans", isFees);
		setTotalValues(workorder, materialWOTotal, "SHOWACTUALMATERIAL", "actuals", isFees);
		setTotalValues(workorder, serviceWOTotal, "SHOWPLANSERVICE", "plans", isFees);
		setTotalValues(workorder, serviceWOTotal, "SHOWACTUALSERVICE", "actuals", isFees);
		setTotalValues(workorder, toolWOTotal, "SHOWPLANTOOL", "plans", isFees);
		setTotalValues(workorder, toolWOTotal, "SHOWACTUALTOOL", "actuals", isFees);
		// From here on, rows are read through the fee attributes lineprice and billprice instead
		// of linecost, plusplineprice and pluspbillprice.
		isFees = true;
		setTotalValues(workorder, feeWOTotal, "PLUSPWPGENBILL", "plans",isFees);
		setTotalValues(workorder, feeWOTotal, "PLUSPSHOWACTUALFEECHARGE", "actuals",isFees);

		totals.setValue("estimatedcost", laborWOTotal.getDouble("estimatedcost") + materialWOTotal.getDouble("estimatedcost") + serviceWOTotal.getDouble("estimatedcost")
				+ toolWOTotal.getDouble("estimatedcost")+ feeWOTotal.getDouble("estimatedcost"), 11L);
		totals.setValue("estimatedprice", laborWOTotal.getDouble("estimatedprice") + materialWOTotal.getDouble("estimatedprice") + serviceWOTotal.getDouble("estimatedprice")
				+ toolWOTotal.getDouble("estimatedprice") + feeWOTotal.getDouble("estimatedprice"), 11L);
		totals.setValue("actualcost", laborWOTotal.getDouble("actualcost") + materialWOTotal.getDouble("actualcost") + serviceWOTotal.getDouble("actualcost")
				+ toolWOTotal.getDouble("actualcost")+ feeWOTotal.getDouble("actualcost"), 11L);
		totals.setValue("actualprice", laborWOTotal.getDouble("actualprice") + materialWOTotal.getDouble("actualprice") + serviceWOTotal.getDouble("actualprice")
				+ toolWOTotal.getDouble("actualprice")+ feeWOTotal.getDouble("actualprice") , 11L);
		
		// The flag is only ever set here, never cleared, so one work order with actuals in a run
		// keeps it true for the rest of that run.
		if (totals.getDouble("actualprice") > 0) {
			hasActualTrans = true;
		} 		
	}
	
	/**
	 * Requires at least as many grand-total rows as total rows; rows are paired by index, not by
	 * resource name.
	 */
	private static void calculateGrTotalsParent(MboSetRemote woTotalsSet, MboSetRemote woGrTotalsSet, MboRemote workorder) throws MXException, RemoteException {
		MboRemote woTotal;

		for (int i=0; (woTotal = woTotalsSet.getMbo(i)) != null;i++) {
			woGrTotalsSet.getMbo(i).setValue("resource", woTotal.getString("resource"), 11L);
			woGrTotalsSet.getMbo(i).setValue("estimatedcost", woTotal.getDouble("estimatedcost"), 11L);
			woGrTotalsSet.getMbo(i).setValue("estimatedprice", woTotal.getDouble("estimatedprice"), 11L);
			woGrTotalsSet.getMbo(i).setValue("actualcost", woTotal.getDouble("actualcost"), 11L);
			woGrTotalsSet.getMbo(i).setValue("actualprice", woTotal.getDouble("actualprice"), 11L);
		}
		workorder.setValue("pluspgrtotalbillpr", workorder.getDouble("plusptotalbillpr"), 11L);
	
	}
	
	/**
	 * Adds a descendant's total row i into grand-total row i, so both sets must keep the same
	 * resource order, which calculateTotals always creates.
	 */
	private static void calculateGrTotalsChildren(MboSetRemote woTotalsSet, MboSetRemote woGrTotalsSet, MboRemote workorder) throws MXException, RemoteException {
		MboRemote woTotal;

		for (int i=0; (woTotal = woTotalsSet.getMbo(i)) != null;i++) {
			woGrTotalsSet.getMbo(i).setValue("estimatedcost", woGrTotalsSet.getMbo(i).getDouble("estimatedcost")+woTotal.getDouble("estimatedcost"), 11L);
			woGrTotalsSet.getMbo(i).setValue("estimatedprice", woGrTotalsSet.getMbo(i).getDouble("estimatedprice")+woTotal.getDouble("estimatedprice"), 11L);
			woGrTotalsSet.getMbo(i).setValue("actualcost", woGrTotalsSet.getMbo(i).getDouble("actualcost")+woTotal.getDouble("actualcost"), 11L);
			woGrTotalsSet.getMbo(i).setValue("actualprice", woGrTotalsSet.getMbo(i).getDouble("actualprice")+woTotal.getDouble("actualprice"), 11L);
		}
				
	}
	
	/**
	 * Writes 0.0 into actualprice on every row of a non-null set, through setValue without an
	 * access modifier.
	 */
	private static void setActualPriceValue(MboSetRemote mboSet, double value)
		throws RemoteException, MXException {
		MboRemote laborMbo;
		int mbos;
	
		if (mboSet!=null) {
			mbos = mboSet.count();
			for (int i = 0; i<mbos; i++) {
				laborMbo = mboSet.getMbo(i);
				laborMbo.setValue(
					"actualprice",
					0.0);
			}
		}		
	}

	/**
	 * Labels the row with the resource name and zeroes all four amounts before any values are
	 * added.
	 */
	private static void setTotalValuesNull(MboRemote woTotal, String resource) throws MXException, RemoteException {
		woTotal.setValue("resource", resource, 11L);
		woTotal.setValue("estimatedcost", 0.0, 11L);
		woTotal.setValue("estimatedprice", 0.0, 11L);
		woTotal.setValue("actualcost", 0.0, 11L);
		woTotal.setValue("actualprice", 0.0, 11L);
	}

	/**
	 * "plans" adds each row into the estimated amounts; "actuals" adds it into the actual amounts
	 * and also adds the row's bill price to the work order's plusptotalbillpr. Fee plans add only
	 * estimatedprice. Example: actual labor with linecost 10 and 20, plusplineprice 15 and 25, and
	 * pluspbillprice 15 and 0 gives actualcost 30, actualprice 40 and adds 15 to the bill total.
	 * Any other type adds nothing.
	 */
	private static void setTotalValues(MboRemote workorder, MboRemote woTotal, String relationship, String type, boolean isFees) throws RemoteException, MXException {
		MboRemote mbo;
		MboSetRemote mboSet = workorder.getMboSet(relationship);

		for (int i=0; (mbo = mboSet.getMbo(i)) != null;i++) {
			if (type.equalsIgnoreCase("plans")) {
				if (isFees) 
					woTotal.setValue("estimatedprice",woTotal.getDouble("estimatedprice") + mbo.getDouble("lineprice"), 11L);
				else {
				woTotal.setValue("estimatedcost", woTotal.getDouble("estimatedcost") + mbo.getDouble("linecost"), 11L);
				woTotal.setValue("estimatedprice", woTotal.getDouble("estimatedprice") + mbo.getDouble("plusplineprice"), 11L);
				}
			} else if (type.equalsIgnoreCase("actuals")) {
				if (isFees) {

					woTotal.setValue("actualprice", woTotal.getDouble("actualprice") + mbo.getDouble("lineprice"), 11L);					
					workorder.setValue("plusptotalbillpr", workorder.getDouble("plusptotalbillpr") + mbo.getDouble("billprice"), 11L);										
				}else {
					woTotal.setValue("actualcost", woTotal.getDouble("actualcost") + mbo.getDouble("linecost"), 11L);
					woTotal.setValue("actualprice", woTotal.getDouble("actualprice") + mbo.getDouble("plusplineprice"), 11L);
					workorder.setValue("plusptotalbillpr", workorder.getDouble("plusptotalbillpr") + mbo.getDouble("pluspbillprice"), 11L);					
				}
			}
		}
	}

	/**
	 * Ensures the QUOTE relationship has a row, giving a new one the QUOTE type synonym. It then
	 * sets or clears field flag 7L on quotetype and quotedprice, and starts a checkpoint when the
	 * fields are opened, so undoQuoteChanges can roll back to it.
	 */
	public void initQuote() throws RemoteException, MXException{
		String[] fields = { "quotetype", "quotedprice" };		
		MboSetRemote quoteSet = workorder.getMboSet("QUOTE");		
		MboRemote quote = null;
		
		if (quoteSet.isEmpty()) {
			quote = quoteSet.add();
			quote.setValue("type", workorder.getTranslator().toExternalDefaultValue("PLUSPGBTRANSTYPE", "QUOTE", quote), 11L);			
		} else {
			quote = quoteSet.getMbo(0);
			if (quote != null) quote.setFieldFlag(fields, 8L, false);			
		}
		
		
		// The fields open for a non-task work order with an agreement that allows quotes, or for
		// any work order in a bill batch.
		if ( (!workorder.getBoolean("istask") && !workorder.isNull("pluspagreement") && workorder.getBoolean("pluspallowquote")) || !workorder.isNull("pluspbillbatch")) {
			quote.setFieldFlag(fields, 7L, false);
			quote.startCheckpoint();
		} else {
			quote.setFieldFlag(fields, 7L, true);
		}
	}
			
	/**
	 * Validates the quote first, so an invalid entry throws before anything is copied. A changed
	 * type or price is written to the work order and to every bill line whose refwo is this wonum,
	 * and the quote is reapplied to bill prices. The first such change also records the original
	 * values. Requires an existing quote row, as created by initQuote.
	 */
	public void copyQuoteFields() throws RemoteException, MXException{
		MboSetRemote quoteSet = workorder.getMboSet("QUOTE");
		MboRemote quote = quoteSet.getMbo(0);		
		
		quote.validate();
		
		if ( quote.isModified("quotetype") || quote.isModified("quotedprice") ) {
				
			String quotetype = quote.getString("quotetype");
			double quotedprice = quote.getDouble("quotedprice");
			
			workorder.setValue("pluspquotetype", quotetype, 11L);
			workorder.setValue("pluspquotedprice", quotedprice, 11L);
	
			MboSetRemote billLineSet = workorder.getMboSet("$WORKORDER_PLUSPBILLLINE", "PLUSPBILLLINE", "refwo = :wonum and orgid = :orgid");
			MboRemote billLine;
			for(int i=0; (billLine = billLineSet.getMbo(i)) != null; i++) {
				billLine.setValue("quotetype", quotetype, 11L);
				billLine.setValue("quotedprice", quotedprice, 11L);				
			}
			
			applyWOQuote(workorder);
			String user = workorder.getUserInfo().getPersonId();
			Date sysDate = MXServer.getMXServer().getDate();

			// Original type, price, person and date are written only while origquotetype is empty,
			// so later edits never overwrite them.
			if (quote.isNull("origquotetype")){
				quote.setValue("origquotetype", quotetype, 11L);
				quote.setValue("origquotedprice", quotedprice, 11L);
				quote.setValue("origquoteby", user, 11L);
				quote.setValue("origquotedate", sysDate, 11L);

				workorder.setValue("plusporigqtype", quotetype, 11L);
				workorder.setValue("plusporigqprice", quotedprice, 11L);
			}
		}
		// Refreshes the field flags and starts a new checkpoint, so an undo returns to the values
		// just saved.
		initQuote();
	}

	/**
	 * Rolls the quote back to the checkpoint taken in initQuote, then clears field flag 8L when no
	 * quote type remains and sets it otherwise.
	 */
	public void undoQuoteChanges() throws RemoteException, MXException{
		MboRemote quote = workorder.getMboSet("QUOTE").getMbo(0);		
		quote.rollbackToCheckpoint();
		
		String[] fields = { "quotetype", "quotedprice" };
		if (quote.isNull("quotetype")) {
			quote.setFieldFlag(fields, 8L, false);
			
		} else
			quote.setFieldFlag(fields, 8L, true);
	}

	public void setModifyPSFlags() throws RemoteException, MXException{
		initQuote();		
	}

	/**
	 * Tasks cannot drop the price schedule. A work order billed in a BILLED batch with an APPROVED
	 * or RESOLVED line is refused. Otherwise the user is asked, with the billing version of the
	 * question when a batch is linked. Returns true only when removal went ahead.
	 */
	public boolean removePS(String msgKeyBilling, String msgKeyRemove) throws RemoteException, MXException {
		if (workorder.getBoolean("istask"))
			throw new MXApplicationWarningException("pluspwo", "cannotDeselectPS");
		boolean returnVal = true;
		if (!workorder.isNull("pluspbillbatch")) {

			String batchStatus = workorder.getTranslator().toInternalString("PLUSPBILLBATCHST", workorder.getString("pluspbbstatus"));
			String lineStatus = workorder.getTranslator().toInternalString("PLUSPBILLLINEST", workorder.getString("pluspbblinestatus"));

			if (batchStatus.equalsIgnoreCase("BILLED") && (lineStatus.equalsIgnoreCase("APPROVED") || lineStatus.equalsIgnoreCase("RESOLVED"))) {
				throw new MXApplicationException("pluspservprov", "woAlreadyBilled", new String[] { workorder.getName() });
			}
			returnVal = warnRemovePSWOExtractedForBilling(msgKeyBilling);
		} else
			returnVal = warnRemovePS(msgKeyRemove);
		return returnVal;
	}

	/**
	 * -1 throws the question with batch, batch status and line status as parameters; 8 removes the
	 * bill line and the schedule; any other answer returns false and changes nothing.
	 */
	private boolean warnRemovePSWOExtractedForBilling(String msgKey) throws RemoteException, MXException {
		
		int userInput = MXApplicationYesNoCancelException.getUserInput(msgKey, MXServer.getMXServer(), workorder.getUserInfo());
		
		switch (userInput) {
		case -1:
			throw new MXApplicationYesNoCancelException(msgKey, 
					"pluspservprov", 
					msgKey, 
					new String[] {
						workorder.getString("pluspbillbatch"), 
						workorder.getString("pluspbbstatus"), 
						workorder.getString("pluspbblinestatus") });
		case 8:
				removeFromBillLine();
				deselectPS();
			return true;
		}
		return false;
	}

	/**
	 * Same two-pass question without parameters; only answer 8 removes anything.
	 */
	private boolean warnRemovePS(String msgKey) throws RemoteException, MXException {
		
		int userInput = MXApplicationYesNoCancelException.getUserInput(msgKey, MXServer.getMXServer(), workorder.getUserInfo());
		
		switch (userInput) {
		case -1:
			throw new MXApplicationYesNoCancelException(msgKey, "pluspservprov", msgKey);
		case 8:
				removeFromBillLine();
				deselectPS();
			return true;
		}
		
		return false;
	}

	
	/**
	 * Marks each bill line matching this work order's batch, line number and org as REMOVED at the
	 * server date, then clears the four batch fields. The fields are cleared after the loop
	 * because the bill line query binds them.
	 */
	private void removeFromBillLine() throws RemoteException, MXException{
		MboSetRemote billLineSet = workorder.getMboSet("$WO_BILLLINE", "PLUSPBILLLINE",
				"billbatchnum = :pluspbillbatch and linenum = :pluspbblinenum and orgid = :orgid");
		PlusPBillLineRemote billLine= null;
		for (int i = 0; i< billLineSet.count(); i++) {
			billLine = (PlusPBillLineRemote)billLineSet.getMbo(i);			
			if (billLine!=null) {
				billLine.changeStatus("REMOVED", MXServer.getMXServer().getDate(), "Work Order Removed from Bill Batch.", 11L);
			}
		}
		workorder.setValueNull("pluspbillbatch", 11L);
		workorder.setValueNull("pluspbbstatus", 11L);
		workorder.setValueNull("pluspbblinenum", 11L);
		workorder.setValueNull("pluspbblinestatus", 11L);

	}
	
	/**
	 * Clears the agreement, quote and price limit fields on the work order and on each child that
	 * has an agreement. Fee rows added by the price schedule are deleted, and other actual fee
	 * rows get their own deselectPS. The quote values are cleared, everything is repriced with no
	 * schedule, and initQuote then sets the quote flags for a work order without an agreement.
	 */
	private void deselectPS() throws MXException, RemoteException{
		workorder.setValueNull("pluspagreement", 11L);
		workorder.setValueNull("plusppricesched", 11L);
		workorder.setValueNull("plusprevnum", 11L);
		workorder.setValueNull("pluspquotedprice", 11L);
		workorder.setValueNull("pluspquotetype", 11L);
		workorder.setValue("pluspporeq", false, 11L);
		workorder.setValueNull("pluspmaxprice", 11L);
		workorder.setValue("pluspallowquote", false, 11L);
		
		MboSetRemote woChildren = workorder.getMboSet("CHILDREN");
		for (int i=0; i < woChildren.count(); i++) {
			MboRemote child = woChildren.getMbo(i);
			if(child.getString("pluspagreement").length()>0){
				child.setValueNull("pluspagreement", 11L);
				child.setValueNull("plusppricesched", 11L);
				child.setValueNull("plusprevnum", 11L);
				child.setValueNull("pluspquotedprice", 11L);
				child.setValueNull("pluspquotetype", 11L);
				child.setValue("pluspporeq", false, 11L);
				child.setValueNull("pluspmaxprice", 11L);
				child.setValue("pluspallowquote", false, 11L);
			}
		}
		
		MboSetRemote gbTransSet = workorder.getMboSet("PLUSPSHOWACTUALFEECHARGE");
		int count = gbTransSet.count();
		for(int i = 0; i < count; i++){
			MboRemote gbTrans = gbTransSet.getMbo(i);
			if(gbTrans.getBoolean("addedbyprsched")){
				gbTrans.delete(2L);
			}else{
				PlusPGBTransRemote plusPGBTrans = (PlusPGBTransRemote)gbTrans;
				plusPGBTrans.deselectPS();
			}
		}
		
		MboSetRemote wpGenBillSet = workorder.getMboSet("PLUSPSHOWALLPLANFEECHARGE");
		count = wpGenBillSet.count();
		for(int i = 0; i < count; i++){
			MboRemote wpGenBill = wpGenBillSet.getMbo(i);
			if(wpGenBill.getBoolean("addedbyprsched")){
				wpGenBill.delete(2L);
			}
		}
		
		MboRemote quote = workorder.getMboSet("QUOTE").getMbo(0);		
		if(quote != null){
			quote.setValueNull("quotetype", 11L);
			quote.setValueNull("quotedprice", 11L);
			quote.setValueNull("updatedby", 11L);
			quote.setValueNull("updatedate", 11L);
			quote.setValue("billprice", 0.0, 11L);
		}
		
		// A null schedule makes setAgreementValues clear the agreement fields on every actual
		// transaction.
		recalculatePrices(null);
		initQuote();						
	}

	/**
	 * Joins number, direction prefix, street, street type and direction suffix with spaces. The
	 * unit is added as ", #n" after a suffix or " #n" otherwise, and the result is trimmed.
	 * Example: 12, Main, St and unit 4 give "12 Main St #4"; adding suffix N gives "12 Main St N,
	 * #4".
	 */
	public void setStreetAddress() throws MXException, RemoteException {
		StringBuffer streetAddress = new StringBuffer("");

		if (!workorder.isNull("pluspstaddrnumber"))
			streetAddress.append(workorder.getString("pluspstaddrnumber"));
		if (!workorder.isNull("pluspstaddrdirprfx"))
			streetAddress.append(new StringBuffer().append(" ").append(workorder.getString("pluspstaddrdirprfx")).toString());
		if (!workorder.isNull("pluspstaddrstreet"))
			streetAddress.append(new StringBuffer().append(" ").append(workorder.getString("pluspstaddrstreet")).toString());
		if (!workorder.isNull("pluspstaddrsttype"))
			streetAddress.append(new StringBuffer().append(" ").append(workorder.getString("pluspstaddrsttype")).toString());
		if (!workorder.isNull("pluspstaddrdirsfx")) {
			streetAddress.append(new StringBuffer().append(" ").append(workorder.getString("pluspstaddrdirsfx")).toString());
			if (!workorder.isNull("pluspstaddrunitnum"))
				streetAddress.append(new StringBuffer().append(", #").append(workorder.getString("pluspstaddrunitnum")).toString());
		} else if (!workorder.isNull("pluspstaddrunitnum"))
			streetAddress.append(new StringBuffer().append(" #").append(workorder.getString("pluspstaddrunitnum")).toString());

		workorder.setValue("pluspstreetaddress", streetAddress.toString().trim(), 2L);
	}
	
	/**
	 * Copies the planned fee rows into the new work order's PLUSPWPGENBILL, leaving out rows the
	 * price schedule added.
	 */
	public void duplicateExtraMbos (MboRemote newWOMbo) throws MXException, RemoteException{
		MboSetRemote wpGenBillSet = workorder.getMboSet("PLUSPWPGENBILL");		
		MboSetEnumeration wpGenBillEnum = new MboSetEnumeration(wpGenBillSet);		
		MboSetRemote newWpGenBillSet = newWOMbo.getMboSet("PLUSPWPGENBILL");
		
		MboRemote element;
		while ((element=wpGenBillEnum.nextMbo())!=null){
			if(!(element.getBoolean("addedbyprsched")))
				element.copy(newWpGenBillSet);
		}
		
	}
	
	/**
	 * Loads the name set on first use, then matches the attribute name exactly, case included,
	 * against the upper-case names.
	 */
	public boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException{		
		if(!isHashSetLoaded)
			loadSkipFieldCopyHashSet();
		if(skipFieldCopy.contains(mboValueInfo.getName()))
			return true;
		return false;
	}
	
	/**
	 * Lists the billing, pricing, quote, agreement and SLA fields that a copied work order must
	 * not take over. The loaded flag is set before the names are added.
	 */
	protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException{
		isHashSetLoaded = true;
		skipFieldCopy.add("PLUSPACTFEEPRICE");
		skipFieldCopy.add("PLUSPACTLABPRICE");
		skipFieldCopy.add("PLUSPACTMATPRICE");
		skipFieldCopy.add("PLUSPACTSRVPRICE");
		skipFieldCopy.add("PLUSPACTTOOLPRICE");
		skipFieldCopy.add("PLUSPAGREEMENT");
		skipFieldCopy.add("PLUSPALLOWQUOTE");
		skipFieldCopy.add("PLUSPBBLINEDATE");
		skipFieldCopy.add("PLUSPBBLINENUM");
		skipFieldCopy.add("PLUSPBBLINESTATUS");
		skipFieldCopy.add("PLUSPBBSTATUS");
		skipFieldCopy.add("PLUSPBILLBATCH");
		skipFieldCopy.add("PLUSPBILLBATCHID");
		skipFieldCopy.add("PLUSPBILLSTATUS");
		skipFieldCopy.add("PLUSPCUSTPONUM");
		skipFieldCopy.add("PLUSPESTFEEPRICE");
		skipFieldCopy.add("PLUSPESTLABPRICE");
		skipFieldCopy.add("PLUSPESTMATPRICE");
		skipFieldCopy.add("PLUSPESTSRVPRICE");
		skipFieldCopy.add("PLUSPESTTOOLPRICE");
		skipFieldCopy.add("PLUSPFEEBILLPR");
		skipFieldCopy.add("PLUSPGRTOTALBILLPR");
		skipFieldCopy.add("PLUSPLABBILLPR");
		skipFieldCopy.add("PLUSPLINESTATUS");
		skipFieldCopy.add("PLUSPMATBILLPR");
		skipFieldCopy.add("PLUSPMAXPRICE");
		skipFieldCopy.add("PLUSPORIGQPRICE");
		skipFieldCopy.add("PLUSPORIGQTYPE");
		skipFieldCopy.add("PLUSPPOREQ");
		skipFieldCopy.add("PLUSPPRICESCHED");
		skipFieldCopy.add("PLUSPPSFILTER");
		skipFieldCopy.add("PLUSPQUOTEDPRICE");
		skipFieldCopy.add("PLUSPQUOTETYPE");
		skipFieldCopy.add("PLUSPREVNUM");
		skipFieldCopy.add("PLUSPRESPONSEPLAN");
		skipFieldCopy.add("PLUSPSRVBILLPR");
		skipFieldCopy.add("PLUSPTOOLBILLPR");
		skipFieldCopy.add("PLUSPTOTALBILLPR");
		skipFieldCopy.add("SLAAPPLIED");
	}

	/**
	 * Returns the object name when woclass is empty; otherwise returns the upper-cased woclass,
	 * prefixed with WO unless it is WORKORDER. Example: "activity" gives "WOACTIVITY". A task with
	 * a woclass is refused with cannotApplyPS.
	 */
	public static String getWOClassName(MboRemote wo) throws MXException, RemoteException {
		String objectName = wo.getName();
		if (!wo.isNull("woclass")) {
			objectName = new StringBuffer().append(PlusPWorkorderUtil.getPrefix(wo)).append(wo.getString("woclass").toUpperCase()).toString();

			if (wo.getBoolean("istask"))					
				throw new MXApplicationException("pluspwo", "cannotApplyPS");
		}
		return objectName;
	}

	private static String getPrefix(MboRemote woRemote) throws MXException, RemoteException {
		if (woRemote.getString("woclass").equalsIgnoreCase("WORKORDER"))
			return "";
		return "WO";
	}

	/**
	 * Runs the location change with the fixed message keys, then forgets the address answer so the
	 * next change asks again.
	 */
	public void applyAssetLoc(boolean calcSafetyPlan) throws RemoteException, MXException {

		modifyLocation("workOrderAssociateWithCustomerAgreement", "workOrderRetainOrCopyLocationAddress");
		resetAddressUserInput();
	}
	
	/**
	 * Writes the value to "PLUSP" plus the attribute name on actual labor, tool, material and
	 * service rows, and to the plain attribute name on PLUSPGBTRANS rows. Example: "CUSTOMER" sets
	 * PLUSPCUSTOMER on transactions and CUSTOMER on fee rows.
	 */
	public static void updateWOChildrenInformation(MboRemote mboWo, String attributeName, String attributeValue)
			throws RemoteException, MXException {
		MboSetRemote labTransSet = mboWo.getMboSet("LABTRANS");
		for (int i = 0; labTransSet.getMbo(i) != null; i++) {
			labTransSet.getMbo(i).setValue(new StringBuffer().append("PLUSP").append(attributeName).toString(), attributeValue,
					11L);
		}

		MboSetRemote gbTransSet = mboWo.getMboSet("PLUSPGBTRANS");
		for (int i = 0; gbTransSet.getMbo(i) != null; i++) {
			gbTransSet.getMbo(i).setValue(attributeName, attributeValue, 11L);
		}

		MboSetRemote toolTransSet = mboWo.getMboSet("SHOWACTUALTOOL");
		for (int i = 0; toolTransSet.getMbo(i) != null; i++) {
			toolTransSet.getMbo(i).setValue(new StringBuffer().append("PLUSP").append(attributeName).toString(), attributeValue,
					11L);
		}

		MboSetRemote materialTransSet = mboWo.getMboSet("SHOWACTUALMATERIAL");
		for (int i = 0; materialTransSet.getMbo(i) != null; i++) {
			materialTransSet.getMbo(i).setValue(new StringBuffer().append("PLUSP").append(attributeName).toString(), attributeValue,
					11L);
		}

		MboSetRemote servRecTransSet = mboWo.getMboSet("SHOWACTUALSERVICE");
		for (int i = 0; servRecTransSet.getMbo(i) != null; i++) {
			servRecTransSet.getMbo(i).setValue(new StringBuffer().append("PLUSP").append(attributeName).toString(), attributeValue,
					11L);
		}
		
	} 
	
	public static void applyWOQuote(MboRemote wo) throws RemoteException, MXException {
		
		MboSetRemote gbTransQuoteSet = wo.getMboSet("QUOTE");			
		
		if (!gbTransQuoteSet.isEmpty()) {
			
			MboSetRemote labTransSet;
			MboSetRemote matUseTransSet;
			MboSetRemote servRecTransSet;
			MboSetRemote toolTransSet;
			MboSetRemote gbTransSet;		
			MboRemote woOwner = wo.getOwner();
			
			if (woOwner != null && woOwner.isBasedOn("PLUSPBILLLINE")){				
				labTransSet = woOwner.getMboSet("PLUSPBILLLINE_LABTRANS");
				matUseTransSet = woOwner.getMboSet("PLUSPBILLLINE_MATUSETRANS");
				servRecTransSet = woOwner.getMboSet("PLUSPBILLLINE_SERVRECTRANS");
				toolTransSet = woOwner.getMboSet("PLUSPBILLLINE_TOOLTRANS");				
				gbTransSet = woOwner.getMboSet("PLUSPBILLLINE_GBT");
			} else{
				labTransSet = wo.getMboSet("SHOWACTUALLABOR");
				matUseTransSet = wo.getMboSet("SHOWACTUALMATERIAL");
				servRecTransSet = wo.getMboSet("SHOWACTUALSERVICE");
				toolTransSet = wo.getMboSet("SHOWACTUALTOOL");
				gbTransSet = wo.getMboSet("PLUSPSHOWACTUALFEECHARGE");				
			}			
			
			MboRemote gbTrans;
			
						
			for (int x = 0; (gbTrans = gbTransQuoteSet.getMbo(x)) != null; x++) {
				
				// Type and quote type are translated to internal values, so synonyms compare
				// correctly against QUOTE, FIXED and NTE.
				String gbTransType = ((Mbo)wo).getTranslator().toInternalString("PLUSPGBTRANSTYPE", gbTrans.getString("type"));
				
				String gbTransQuoteType = ((Mbo)wo).getTranslator().toInternalString("PLUSPQUOTETYPE", gbTrans.getString("quotetype"));
				
				if ("QUOTE".equals(gbTransType)) {					
					if ("FIXED".equals(gbTransQuoteType)) {						
						gbTrans.setValue("billprice", gbTrans.getDouble("quotedprice") , 11L);
						setBillPriceValue(labTransSet, 0, true);
						setBillPriceValue(matUseTransSet, 0, true);
						setBillPriceValue(servRecTransSet, 0, true);
						setBillPriceValue(toolTransSet, 0, true);
						setBillPriceValue(gbTransSet, 0, true);
					
					} else if ("NTE".equals(gbTransQuoteType)) {
						
						double linePrices = 0;
						
						linePrices += PlusPWorkorderUtil.getSumMboSet(labTransSet, "plusplineprice");
						linePrices += PlusPWorkorderUtil.getSumMboSet(matUseTransSet, "plusplineprice");
						linePrices += PlusPWorkorderUtil.getSumMboSet(servRecTransSet, "plusplineprice");
						linePrices += PlusPWorkorderUtil.getSumMboSet(toolTransSet, "plusplineprice");
						linePrices += PlusPWorkorderUtil.getSumMboSet(gbTransSet, "lineprice");

						if (linePrices > gbTrans.getDouble("quotedprice")) {							

							gbTrans.setValue("billprice", gbTrans.getDouble("quotedprice") , 11L);
							setBillPriceValue(labTransSet, 0, true);
							setBillPriceValue(matUseTransSet, 0, true);
							setBillPriceValue(servRecTransSet, 0, true);
							setBillPriceValue(toolTransSet, 0, true);
							setBillPriceValue(gbTransSet, 0, true);
						
						} else {
							
							gbTrans.setValue("billprice", 0.0, 11L);

							setBillPriceValue(labTransSet, 1, true);
							setBillPriceValue(matUseTransSet, 1, true);
							setBillPriceValue(servRecTransSet, 1, true);
							setBillPriceValue(toolTransSet, 1, true);
							setBillPriceValue(gbTransSet, 1, true);
							
						}
					} else if (gbTransQuoteType == null) {

						setBillPriceValue(labTransSet, 1, false);
						setBillPriceValue(matUseTransSet, 1, false);
						setBillPriceValue(servRecTransSet, 1, false);
						setBillPriceValue(toolTransSet, 1, false);
						setBillPriceValue(gbTransSet, 1, false);

					}
				}
			}
		}
	}

	/**
	 * Adds the attribute over every row; an empty set gives 0.
	 */
	public static double getSumMboSet(MboSetRemote mboSet, String attributeName) throws RemoteException, MXException {
		double total = 0;
		MboRemote mbo;
		for (int i = 0; (mbo = mboSet.getMbo(i)) != null; i++) {
			total +=  mbo.getDouble(attributeName);
		}
		return total;
	}

	/**
	 * A value below 1 zeroes the bill price and clears the adjusted flag. Any other value copies
	 * the line price into the bill price unless that row's price was adjusted by hand. Fee rows
	 * (PLUSPGBTRANS) use billprice, priceadj and lineprice, and the others use the plusp-prefixed
	 * fields. Field flag 7L on the bill price is then set to readOnlyAccess.
	 */
	public static void setBillPriceValue(MboSetRemote mboSet, double value,
			boolean readOnlyAccess) throws MXException, RemoteException {
		MboRemote mbo;

		for (int x = 0; (mbo = mboSet.getMbo(x)) != null; x++) {
			
			if (mbo != null) {
				if(mbo.isBasedOn("PLUSPGBTRANS")){
					
						if (value < 1) {
							mbo.setValue("billprice", 0.0, 11L);
							mbo.setValue("priceadj", false, 11L);
						} else {
							if (!mbo.getBoolean("priceadj")) {
								mbo.setValue("billprice", mbo.getDouble("lineprice"), 11L);
								mbo.setValue("priceadj", false, 11L);
							}
						}
					mbo.setFieldFlag("billprice", 7L,readOnlyAccess);
					
				}else{					
	
						if (value < 1) {
							mbo.setValue("pluspbillprice", 0.0, 11L);
							mbo.setValue("plusppriceadj", false, 11L);
						} else {
							if (!mbo.getBoolean("plusppriceadj")) {
								mbo.setValue("pluspbillprice", mbo.getDouble("plusplineprice"), 11L);
								mbo.setValue("plusppriceadj", false, 11L);
							}
						}
						mbo.setFieldFlag("pluspbillprice", 7L,readOnlyAccess);
				}
			}			
		}
	}
	
}
