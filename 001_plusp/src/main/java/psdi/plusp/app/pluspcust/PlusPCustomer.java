package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusp.app.pluspcust.virtual.PlusPCustStatusHandler;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Customer record with status handling through PlusPCustStatusHandler, status list PLUSPCUSTSTATUS
 * and history rows in the PLUSPCUSTSTATUS relationship.
 */
public class PlusPCustomer extends StatefulMbo implements PlusPCustomerRemote {

	public static final String CUSTOMER_STATUS_LIST= "PLUSPCUSTSTATUS";
	
	public PlusPCustomer(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * @see psdi.mbo.Mbo#save()
	 */
	protected void save() throws MXException, RemoteException 
	{
		// Before the superclass save, the change user and server date are stamped on every save of
		// a new or existing customer, so they are written with it.
		long noCheckValidation = 11L;
		String userName = getUserName();
		Date today = MXServer.getMXServer().getDate();		
		setValue("changeby", userName, noCheckValidation);
		setValue("changedate", today, noCheckValidation);
		super.save();
	}
	/**
	 * This method is called when the user chooses to duplicate a Customer
	 * record through the menu option. 
	 */
	public MboRemote duplicate() throws MXException, RemoteException {
		// copy() consults skipCopyField, so the fields listed there are not carried over to the
		// duplicate.
		return copy();
	}
	
	/**
	 * Determines if the given attribute is skipped by a copy operation.
	 */
	protected boolean skipCopyField(MboValueInfo mvi)
    throws RemoteException, MXException
   	{
		// Names are matched ignoring case. The listed fields, such as Customer, Name, the
		// insurance fields and every BillTo address field, stay out of a copy; every other field
		// is copied. Add a name here to keep another field out.
		String mviName = mvi.getName();
		if (mviName.equalsIgnoreCase("Customer") ||
		      mviName.equalsIgnoreCase("Name")        ||
		      mviName.equalsIgnoreCase("CustomerSince")||
		      mviName.equalsIgnoreCase("InsuranceRef") ||
		      mviName.equalsIgnoreCase("InsuranceEndDate") ||
		      mviName.equalsIgnoreCase("KnownToCustAs") ||
		      mviName.equalsIgnoreCase("ElectronicBill") ||	
		      mviName.equalsIgnoreCase("LastBillDate") ||	
		      mviName.equalsIgnoreCase("BillToAddressLine1")         ||
		      mviName.equalsIgnoreCase("BillToAddressLine2")         ||
		      mviName.equalsIgnoreCase("BillToAddressLine3")         ||
			  mviName.equalsIgnoreCase("BillToCity")                 ||
			  mviName.equalsIgnoreCase("BillToRegion")               ||
			  mviName.equalsIgnoreCase("BillToCounty") 	         ||
			  mviName.equalsIgnoreCase("BillToStateProv") 	         ||
			  mviName.equalsIgnoreCase("BillToPostalCode") 	         ||
			  mviName.equalsIgnoreCase("BillToStreetAdd") 	         ||
			  mviName.equalsIgnoreCase("BillToCountry") )
		{
			return true;
		}		

		return false;
   	}

	/**
	 * @see psdi.mbo.Mbo#init()
	 */
	public void init() throws MXException {
		super.init();
		MboSetRemote mboset = null;
		MboRemote mboRemote = null;
		// A RemoteException is turned into an MXApplicationException because init() may only throw
		// MXException.
		try {
			getString("customer");
			mboset = getMboSet("PLUSPCUSTSON");
			mboRemote = mboset.moveFirst();
		}catch (RemoteException e2) {
			e2.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
		boolean theCustomerIsAParent;
		// Any row in PLUSPCUSTSON means this customer has children, and then parent gets flag 7L;
		// with no children the flag is not touched.
		if (mboRemote == null) {
			theCustomerIsAParent = false;
		} else {
			theCustomerIsAParent = true;
		}
		if (theCustomerIsAParent) {
			setFieldFlag("parent", 7L, true);
		}
	}
	
	/**
	 * Makes sure the customer has no child customers and is not referenced
	 * by other records before it is deleted.
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void canDelete() throws MXException, RemoteException {
		// Don't perform this check for new records.
		if (toBeAdded()) {
			return;
		}

		// Child Set
		if (!getMboSet("PLUSPCUSTSON").isEmpty()) {
			// Children block deletion with their own error, raised before any other association is
			// looked up.
			throw new MXApplicationException("pluspservprov", "customerCannotDeleteCustParent");

		}
		// The other associations are collected so that one error names all of them instead of
		// stopping at the first.
		ArrayList list = new ArrayList();
		if (!getMboSet("PLUSPCUSTAGREEMENT").isEmpty()) {
			list.add(getMessage("pluspservprov", "agreement"));
		}

		// Work Order Set
		if (!getMboSet("$custWO", "WORKORDER", "pluspcustomer=:customer").isEmpty()) {
			list.add(getMessage("pluspservprov", "WO"));
		}
		// Sales Order Set
		if (!getMboSet("$custSO", "PLUSPSALESORDER", "customer=:customer").isEmpty()) {
			list.add(getMessage("pluspservprov", "salesorder"));
		}

		// Locations set
		if (!getMboSet("PLUSPCUSTLOC").isEmpty()) {
			list.add(getMessage("pluspservprov", "location"));
		}

		// Tickets set
		if (!getMboSet("$custTicket", "TICKET", "pluspcustomer=:customer").isEmpty()) {
			list.add(getMessage("pluspservprov", "tickets"));
		}
		if (!getMboSet("PLUSPCUSTSLA").isEmpty()) {
			list.add(getMessage("pluspservprov", "sla"));
		}
		if (!getMboSet("PERSON").isEmpty()) {
			list.add(getMessage("pluspservprov", "person"));
		}

		// ClassStructure set
		if (!getMboSet("$custClass", "CLASSSTRUCTURE", "pluspcustomer=:customer").isEmpty()) {
			list.add(getMessage("pluspservprov", "classification"));
		}
		//Response Plan check
		if(!getMboSet("PLUSPCUSTRP").isEmpty()) {
			list.add(getMessage("pluspservprov", "responseplan"));
		}
		
		// Items are joined with ", " except the last two, which are joined by the "sep" message in
		// spaces. For example, A, B, C gives "A, B <sep> C" and a single item gives just "A".
		if (list.size() > 0) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				sb.append((String) iter.next());
				if (i == list.size() - 2) {
					sb.append(" ");
					sb.append(getMessage("pluspcust", "sep"));
					sb.append(" ");
				}
				// If it's the last one then don't need to put any characters
				// after the last name
				else if (i == list.size() - 1) {
				} else {
					sb.append(", ");
				}
				i++;
			}
			throw new MXApplicationException("pluspcust", "custISAssociatedWith",
					new String[] { sb.toString() });
		}
	}

	/**
	 * 
	 * @return boolean value
	 * @throws MXException
	 * @throws RemoteException 
	 */
	public boolean custHasAnyAssociatedCustInStatusACTIVE()
	throws MXException, RemoteException 
	{
		boolean custHasAssocCustInStatusACTIVE = false;
		String status = "";
		MboSetRemote mboset = getMboSet("PLUSPCUSTASSOCIATEDCUST");
		MboRemote mboRemote=null;
	    // Stops at the first associated customer whose status equals ACTIVE, ignoring case; an
	    // empty set gives false.
	    int mbosetCount = mboset.count();
		for (int i = 0; i < mbosetCount; i++) 
		{
			mboRemote = mboset.getMbo(i);
			status = mboRemote.getMboValueData("status").getData();			
			if(status.compareToIgnoreCase("ACTIVE") == 0)
			{
				custHasAssocCustInStatusACTIVE = true;
				break;
			}
		}
		return custHasAssocCustInStatusACTIVE; 
	}
	
	/**
	 * 
	 * @return boolean value
	 * @throws MXException
	 * @throws RemoteException 
	 */
	public boolean customerIsAssociatedWithACustomerAgreementStatusAPPR() 
	throws MXException, RemoteException
	{
		boolean custIsAssocWithACustAgreeStatusAPPR = false;
		String status = "";
		MboSetRemote mboset = getMboSet("PLUSPCUSTAGREEMENT");
		MboRemote mboRemote=null;
	    // Stops at the first agreement whose status equals APPR, ignoring case; an empty set gives
	    // false.
	    int mbosetCount = mboset.count();
		for (int i = 0; i < mbosetCount; i++) 
		{
			mboRemote = mboset.getMbo(i);
			status = mboRemote.getMboValueData("status").getData();			
			if(status.compareToIgnoreCase("APPR") == 0)
			{
				custIsAssocWithACustAgreeStatusAPPR = true;
				break;
			}
		}
		return custIsAssocWithACustAgreeStatusAPPR; 
	}
	
	/**
	 * 
	 * @return boolean value
	 * @throws MXException
	 * @throws RemoteException 
	 */
	public boolean customerHasAParentThatIsInStatusINACTIVE() 
	throws MXException, RemoteException
	{
		boolean custHasParentInStatusINACTIVE = false;
		String status = "";
		MboSetRemote mboset = getMboSet("PLUSPCUSTPARENT");
		MboRemote mboRemote=null;
        // Only the first PLUSPCUSTPARENT row is looked at. No row, no status value or null status
        // data all give false.
        mboRemote = mboset.getMbo(0);
		if(mboRemote != null)
        {
			MboValueData statusValueData = mboRemote.getMboValueData("status");
        	if(statusValueData != null)
        	{
        		status = mboRemote.getMboValueData("status").getData();
        		if(status != null)
        			custHasParentInStatusINACTIVE = (status.compareToIgnoreCase("INACTIVE") == 0);
        	}
        }
		return custHasParentInStatusINACTIVE;			
	}
	
	/**
	 * 
	 * @return MboRemote object value
	 * @throws MXException
	 * @throws RemoteException 
	 */
	public MboRemote customerParent() throws MXException, RemoteException
	{
		// Returns the first PLUSPCUSTPARENT row; callers should allow for null as
		// customerHasAParentThatIsInStatusINACTIVE does.
		return getMboSet("PLUSPCUSTPARENT").getMbo(0);
	}
	
	/**
	 * For a NEW Customer, the status is set to INACTIVE
	 * and the change user and date are filled in.
	 * @exception MXException checks on invalid entry and required fields.
	 * @exception RemoteException
	 */
	public void add() 
	throws MXException, RemoteException
	{
		super.add();
		long noCheckValidation = 11L;
		// The status is the list's default external value for internal INACTIVE, so a new customer
		// always starts inactive whatever synonym the list uses.
		String status = toExternalCustomerStatus("INACTIVE");
		String userName = getUserName();
		Date today = MXServer.getMXServer().getDate();		
		setValue("status", status, noCheckValidation);
		setValue("changeby", userName, noCheckValidation);
		setValue("changedate", today, noCheckValidation);
	}
	
    /**
     * converts Customer Status from external value
     * to internal value
     * @return internal value or null
     * @throws MXException
     */
	public String toInternalCustomerStatus(String status) throws MXException
	{
		// A null status gives null without asking the translator.
		if(status == null)
			return null;
        String internalStatus = getTranslator().toInternalString(CUSTOMER_STATUS_LIST,status);
		return internalStatus;
	}
	
	/**
	 * converts Customer Status from internal value
	 * to external value
	 */
	public String toExternalCustomerStatus(String status) throws MXException
	{
		return getTranslator().toExternalDefaultValue(CUSTOMER_STATUS_LIST, status, null, null);
	}
	
	protected StatusHandler getStatusHandler() {
		return new PlusPCustStatusHandler(this);
	}
	
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException {
		return getMboSet("PLUSPCUSTSTATUS");
	}
	
	public String getStatusListName() {
		return CUSTOMER_STATUS_LIST;
	}
	
	public void copyRPToCustRP(MboSetRemote rpSet) 
	throws RemoteException, MXException 
  	{
		// One new PLUSPCUSTRP row per selected plan, with responseplan taken from the plan's
		// sanum; an empty selection adds nothing.
		Vector selectedRPs = rpSet.getSelection();
		MboSetRemote custRPSet = getMboSet("PLUSPCUSTRP");
		for (int i = 0; i < selectedRPs.size(); i++)
		{
			MboRemote selectedRP = (MboRemote) selectedRPs.elementAt(i);
			MboRemote custRP = custRPSet.add();
			custRP.setValue("responseplan", selectedRP.getString("sanum"), 11L);
		}	
  	}
	
	/** 
	 * Adds the Service Agreements selected by the user
	 * to the customer's SLA set.
	 */
	public void copySLA(MboSetRemote mbosetremote)
	    throws MXException, RemoteException
	{
		long noCheckValidation = 11L;
	    // Nothing is added when the set is empty or nothing in it is selected.
	    if(mbosetremote.isEmpty())
	        return;
	    Vector vector = mbosetremote.getSelection();
	    if(vector.size() == 0)
	        return;
	    // An already instantiated PLUSPCUSTSLA set is reused, so new rows join the set already in
	    // memory; only when there is none is it fetched.
	    MboSetRemote mbosetremote1 = getInstanciatedMboSet("PLUSPCUSTSLA");
	    if(mbosetremote1 == null)
	        mbosetremote1 = getMboSet("PLUSPCUSTSLA");
	    for(int i = 0; i < vector.size(); i++)
	    {
	        MboRemote mboremote = (MboRemote)vector.elementAt(i);
	        MboRemote mboremote1 = mbosetremote1.add();
	        mboremote1.setValue("slanum", mboremote.getString("sanum"), noCheckValidation);
	        mboremote1.setValue("customer", getString("customer"),noCheckValidation);
	    }

	}
	
	public void delete(long accessModifier) throws MXException,
			RemoteException {
		// After the customer itself is deleted, its contacts, log entries and status rows are
		// removed through sets matched on customer=:customer.
		String where = "customer=:customer";
		super.delete(accessModifier);
		getMboSet("$CUSTCONTACT", "PLUSPCUSTCONTACT", where).deleteAll();
		getMboSet("$CUSTLOG", "PLUSPCUSTOMERLOG", where).deleteAll();
		getMboSet("$CUSTSTATUS", "PLUSPCUSTSTATUS", where).deleteAll();
	}
}
