/*
 * Wraps one ticket Mbo and keeps its service-provider data in step. A location change copies a
 * service address and the responsible customer onto the ticket. Removing a price schedule detaches
 * the ticket from its bill line and clears pricing, and duplication drops billing fields. Instance
 * methods all work on the ticket passed to the constructor. The static totals methods take the
 * ticket as a parameter and sum cost, price and bill price over its labor, material, service, tool
 * and fee relationships into PLUSPWOTOTALS rows and, optionally, PLUSPWOGRTOTALS grand rows.
 * Confirmations go through MXApplicationYesNoCancelException, and the address answer is cached in
 * addressUserInput until resetAddressUserInput clears it.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;
import java.util.Arrays;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMboRemote;
import psdi.plusp.app.pluspbill.PlusPBillLineRemote;
import psdi.plusp.app.pluspbill.PlusPGBTransRemote;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusPTicketUtil {
        
    /**
     * Set once by the constructor; every instance method reads and writes this object, so one util
     * instance serves only the ticket it was built with.
     */
    private Mbo ticket;     // the MAXIMO TICKET Object
            
    public PlusPTicketUtil( Mbo mboThis ) {
        ticket = mboThis;
    }

    /**
     * Makes the street address read-only when the PLUSPSTREETADDRDET maxvar is REQUIRED (the address
     * details are then required, and the street address is built from them).
     * @throws MXException
     */
    public void init() throws MXException {
        
        // The maxvar is read with an empty default. A missing maxvar or any value other than the
        // exact upper-case string REQUIRED leaves the street address flags unchanged.
        try {
            // A RemoteException is only printed, so the field keeps its default state.
            String sMayBlankStr = ticket.getMboServer().getMaxVar().getString("PLUSPSTREETADDRDET", "");
            //STREETADDRESS: Field Required
            if(sMayBlankStr!=null && sMayBlankStr.equals("REQUIRED"))
                ticket.setFieldFlag("pluspstreetaddress", 7L, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * @throws MXException, RemoteException
     * displays YesNoCancel warning if the ticket in question is associated with a bill line & batch 
     * @return boolean
     */
    public boolean warnAssociatedWithBillBatch(String messageKey) throws java.rmi.RemoteException, MXException {
          
    	// The stored answer for messageKey is read first and the switch acts on it; any value not
    	// listed in the switch returns false.
    	int userInput = MXApplicationYesNoCancelException.getUserInput(messageKey, MXServer.getMXServer(), ticket.getUserInfo());
        
        String tempKey = messageKey;
    
        // For 2 the duplication fields are cleared (incident tickets only) and true is returned,
        // and 4 returns false. For -1 the exception is thrown, so the call ends with an exception
        // instead of a return value.
        switch (userInput)
        {
            
            case 2:
            	
                setNullValueByDuplication();	
                return true;
            
            case 4:
                
            	return false;
            
            case -1:
            	
            	// Message parameters are passed in the order bill batch, batch status, line
            	// status.
            	String[] params = {ticket.getString("pluspbillbatch"), ticket.getString("pluspbbstatus"), ticket.getString("pluspbblinestatus")};
                throw new MXApplicationYesNoCancelException( tempKey, "pluspservprov", tempKey,params);
        }
        
        return false;
    }
    
    /**
     * Called when user tries to determine what happens when location changes.
     * @throws MXException, RemoteException
     */
    public void modifyLocation(String messageKey, String copyBillableLocInfoMessageKey)
            throws java.rmi.RemoteException, MXException {
        
        // Only the first row of the LOCATION relationship is used. When that set is empty,
        // location is null: copyLocationServiceAddress then clears every address field, and
        // locationCustomerId stays null.
        MboSetRemote locationSet = ticket.getMboSet("LOCATION");
        MboRemote location = locationSet.getMbo(0);
        
        // If the user has not edited the address, the location address is copied without a prompt.
        // Otherwise the cached or newly read answer decides, and a false answer returns before any
        // customer field is touched.
        if (! ticket.getBoolean("pluspaddrischanged")) {
            copyLocationServiceAddress(location);
        }
        else if (!promptCopyOrRetainLocationServiceAddress(location, copyBillableLocInfoMessageKey)) {
            return;
        }
 
        //update customer

        String locationCustomerId = null;
        // These three values are written to the ticket at the end even when they stay null, so a
        // location without data clears the ticket's customer, account and cost center.
        String locationCustomerContractacctNum = null;
        String locationCustomerCostCenterNum = null;
        
        MboRemote customer = null;
        if (location != null) {
            locationCustomerContractacctNum = location.getString("plusPCustChAcct");
            locationCustomerCostCenterNum = location.getString("plusPCostCenter");
            
            MboSetRemote customerLocSet=location.getMboSet("PLUSPCUSTLOC");
            MboRemote customerLoc = customerLocSet.moveFirst();
           
            // The first PLUSPCUSTLOC row flagged responsible wins and later responsible rows are
            // ignored; if none is flagged, customer stays null.
            while (customerLoc != null) {
                if (customerLoc.getBoolean("responsible")) {
                    customer = customerLoc.getMboSet("PLUSPCUST").getMbo(0);
                    break;
                }
                
                customerLoc = customerLocSet.moveNext();
            }
        }
        
        if (customer != null) {
            locationCustomerId = customer.getString("customer");
            
            // The status is mapped to its internal value through the PLUSPCUSTSTATUS domain, so
            // any external status mapped to ACTIVE passes this check.
            String custStatus = ticket.getTranslator().toInternalString("PLUSPCUSTSTATUS", customer.getString("status"));
            if ( ! custStatus.equals("ACTIVE"))
                throw new MXApplicationException("pluspservprov", "locationCustomerNotActive");
        }
        
        // A ticket with an agreement cannot switch customers, so a differing location customer
        // throws messageKey. Because equals(null) is false, a location with no responsible
        // customer also throws here when an agreement exists.
        if ( ! ticket.isNull("pluspagreement") && ! ticket.getString("pluspcustomer").equals(locationCustomerId))
            throw new MXApplicationException("pluspservprov", messageKey);
        
        // Children are rewritten only when the customer actually changes. Example: ticket customer
        // C1, location customer C2, no agreement; LABTRANS and WOACTIVITY rows get PLUSPCUSTOMER =
        // C2 and PLUSPGBTRANS rows get CUSTOMER = C2 before the ticket is set.
        if (! ticket.getString("pluspcustomer").equals(locationCustomerId))
            updateTicketChildrenInformation(ticket, "CUSTOMER", locationCustomerId);
        
        // The ticket is updated after its children, using the same 11L flag as most writes in this
        // class.
        ticket.setValue("pluspcustomer", locationCustomerId, 11L);
        ticket.setValue("plusPCustChAcct",locationCustomerContractacctNum ,11L);
        ticket.setValue("plusPCostCenter",locationCustomerCostCenterNum ,11L);
    }
    

 /**
 * @param location
 * @throws MXException
 * @throws RemoteException
 */
private void copyLocationServiceAddress(MboRemote location)
        throws MXException, RemoteException {

    // The address system is looked up first because findLocationServiceAddress needs it to climb
    // to a parent in that system's hierarchy when this location has no service address of its own.
    MboRemote locationAddress = null;
    //find the system codes for the ADDRESS system for the location
    String addressSystem = getAddressSystemForLocation(location);
    
    //find the service address for this location
    locationAddress = findLocationServiceAddress(location, addressSystem);

    //copy address information to ticket
    if (locationAddress != null) {

        // Each service address field goes to the ticket field with a plusp prefix; region
        // district, reference point and directions use the shortened ticket names shown.
        ticket.setValue("pluspstreetaddress", locationAddress.getString("streetaddress"), 11L);
        ticket.setValue("pluspaddressline2", locationAddress.getString("addressline2"), 11L);
        ticket.setValue("pluspaddressline3", locationAddress.getString("addressline3"), 11L);
        ticket.setValue("pluspcity", locationAddress.getString("city"), 11L);
        ticket.setValue("pluspregiondistr", locationAddress.getString("regiondistrict"), 11L);
        ticket.setValue("pluspcounty", locationAddress.getString("county"), 11L);
        ticket.setValue("pluspregiondistr", locationAddress.getString("regiondistrict"), 11L);
        ticket.setValue("pluspstateprovince", locationAddress.getString("stateprovince"), 11L);
        ticket.setValue("plusppostalcode", locationAddress.getString("postalcode"), 11L);
        ticket.setValue("pluspcountry", locationAddress.getString("country"), 11L);
        ticket.setValue("pluspgeocode", locationAddress.getString("geocode"), 11L);
        ticket.setValue("plusptimezone",locationAddress.getString("timezone"),11L);
        // Latitude and longitude are nulled explicitly when the source is null, rather than
        // copying a string form of an empty value.
        if(locationAddress.isNull("latitude")){
        	 ticket.setValueNull("plusplatitude", 11L);
        }else{
        	ticket.setValue("plusplatitude", locationAddress.getString("latitude"), 11L);
        }
        if(locationAddress.isNull("longitude")){
            ticket.setValueNull("plusplongitude", 11L);
        }else{
        	ticket.setValue("plusplongitude", locationAddress.getString("longitude"), 11L);
        }
        ticket.setValue("plusprefpoint", locationAddress.getString("referencepoint"), 11L);
        ticket.setValue("pluspdirecnp", locationAddress.getString("directions"));
        ticket.setValue("pluspdirecnp_longdescription", locationAddress.getString("directions_longdescription"),2L);
        
        ticket.setValue("pluspstaddrnumber",locationAddress.getString("staddrnumber"), 11L);
        ticket.setValue("pluspstaddrdirprfx",locationAddress.getString("staddrdirprfx"), 11L);
        ticket.setValue("pluspstaddrstreet",locationAddress.getString("staddrstreet"), 11L);
        ticket.setValue("pluspstaddrsttype",locationAddress.getString("staddrsttype"), 11L);
        ticket.setValue("pluspstaddrdirsfx",locationAddress.getString("staddrdirsfx"), 11L);
        ticket.setValue("pluspstaddrunitnum",locationAddress.getString("staddrunitnum"), 11L);
    }
    else {
        // With no service address found anywhere up the hierarchy, every address field is cleared,
        // so values from the previous location do not remain.
        ticket.setValueNull("pluspstreetaddress", 11L);
        ticket.setValueNull("pluspaddressline2", 11L);
        ticket.setValueNull("pluspaddressline3", 11L);
        ticket.setValueNull("pluspcity", 11L);
        ticket.setValueNull("pluspregiondistr", 11L);
        ticket.setValueNull("pluspcounty", 11L);
        ticket.setValueNull("pluspregiondistr", 11L);
        ticket.setValueNull("pluspstateprovince", 11L);
        ticket.setValueNull("plusppostalcode", 11L);
        ticket.setValueNull("pluspcountry", 11L);
        ticket.setValueNull("pluspgeocode", 11L);
        ticket.setValueNull("plusptimezone",11L);         
        ticket.setValueNull("plusplatitude", 11L);
        ticket.setValueNull("plusplongitude", 11L);
        ticket.setValueNull("plusprefpoint", 11L);
        ticket.setValueNull("pluspdirecnp", 2L);
        ticket.setValueNull("pluspdirecnp_longdescription",2L);
        
        ticket.setValueNull("pluspstaddrnumber", 11L);
        ticket.setValueNull("pluspstaddrdirprfx", 11L);
        ticket.setValueNull("pluspstaddrstreet", 11L);
        ticket.setValueNull("pluspstaddrsttype", 11L);
        ticket.setValueNull("pluspstaddrdirsfx", 11L);
        ticket.setValueNull("pluspstaddrunitnum", 11L);
    }

        
    // The changed flag is cleared after either branch. The next location change then copies
    // silently again, until the user edits the address.
    ticket.setValue("pluspaddrischanged", false, 11L);

}

    /**
     * @param location
     * @throws MXException, RemoteException
     */
    private boolean promptCopyOrRetainLocationServiceAddress(MboRemote location, String messageKey)
            throws java.rmi.RemoteException, MXException {
        
        // reuse the answer already given by the user
        if (addressUserInput != -1) {
            // A cached 8 or 16 lets the caller continue, and any other cached value stops it. The
            // address is not copied again on reuse, because it was already copied when 8 was first
            // read.
            boolean retVal = addressUserInput == 8
                    || addressUserInput == 16;
            
            return retVal;
        }
        
    	// The answer is stored before the switch. A -1 result leaves the cache unset, so the next
    	// call reads the answer again, while other values are kept until resetAddressUserInput.
    	addressUserInput = MXApplicationYesNoCancelException.getUserInput( messageKey, MXServer.getMXServer(), ticket.getUserInfo());
        
        switch (addressUserInput)
        {
            // 8 copies the location address over the user's edits and continues, 16 keeps the
            // edits and continues, and 4 stops the location change before the customer update.
            case 8:
                copyLocationServiceAddress(location);
                return true;
            
            case 16 :
                return true;
            
            case 4:
                return false;
            
            case -1:
                // With no stored answer, the exception is thrown with messageKey and no message
                // parameters.
                throw new MXApplicationYesNoCancelException( messageKey, "pluspservprov", messageKey);
        }
        
        return false;
    }
    
    
    /**
     * @param location
     * @return
     * @throws MXException, RemoteException
     */
    private String getAddressSystemForLocation(MboRemote location)
            throws MXException, RemoteException {
        
        String addressSystem = null;
        
        if (location != null) {
            MboSetRemote locSystemSet = location.getMboSet("LOCSYSTEMS_FOR_LOCATION");

            //loop through systems for location until we find the one marked as the ADDRESS system
            MboRemote locSystem = locSystemSet.moveFirst();
            // The first system row with pluspaddresssystem set supplies the system id. If there is
            // no such row, or the location is null, the result is null.
            while (locSystem != null) {
                if (locSystem.getBoolean("pluspaddresssystem")) {
                    addressSystem = locSystem.getString("systemid");
                    break;
                }
                
                locSystem = locSystemSet.moveNext();
            }
        }
        
        return addressSystem;
    }


    /**
     * @param location
     * @param addressSystem
     * @return
     * @throws MXException, RemoteException
     */
    private MboRemote findLocationServiceAddress(MboRemote location, String addressSystem)
            throws MXException, RemoteException {
        
        MboRemote serviceAddress = null;
        
        // A null location is also how the recursion below ends once a location has no parent in
        // the address system.
        if (location == null)
            return serviceAddress;
        
        //find service address for this location using the system code
        MboSetRemote ticketAddressSet = location.getMboSet("PLUSPSERVADDR");
        
        // PLUSPSERVADDR is not filtered by addressSystem; addressSystem only chooses which
        // hierarchy to climb when this location has no address.
        serviceAddress = ticketAddressSet.getMbo(0);
        
        
        // The parent set's relationship name includes the location id, so each level gets its own
        // named set. Example: a room with no service address whose parent building has one; the
        // recursive call finds the building's address and returns it for the room. Climbing stops
        // at the first location with an address or at one without a parent.
        if (serviceAddress == null) {
            //no service address found for this location...see if a parent location has one

            MboSetRemote parentLocationset = location.getMboSet("$LOCATIONS_" + location.getString("location"),
                    "LOCATIONS", getParentLocationWhereClause(addressSystem));
            
            serviceAddress = findLocationServiceAddress(parentLocationset.getMbo(0), addressSystem);
        }
        
        return serviceAddress;
    }


	/**
	 * Called by findLocationServiceAddress
	 * for the MboSet where clause to find the parent location for a particular system.
	 * @param systemId
	 * @return String
	 */
	private String getParentLocationWhereClause(String systemId) {
		// quotes in the system id are doubled so it stays inside the SQL literal
		String escapedSystemId = systemId == null ? null : systemId.replace("'", "''");
		// The :location and :siteid binds resolve against the location the set is fetched from, so
		// the subquery yields that location's parent within the given system.
		return "location in (select parent from lochierarchy where location = :location and siteid = :siteid and systemid = '" + escapedSystemId + "')";
	}

    /**
     * @throws MXException, RemoteException
     * displays YesNoCancel warning if the ticket in question is associated with a bill line & batch 
     * @return
     */
    private boolean warnRemovePSTicketExtractedForBilling() throws java.rmi.RemoteException, MXException {
           	
        int userInput = MXApplicationYesNoCancelException.getUserInput("removePSExtractedForBilling", MXServer.getMXServer(), ticket.getUserInfo());
        
        String tempKey = "removePSExtractedForBilling";
        
        // 8 removes the ticket from its bill line, clears the price schedule and returns true,
        // while 16 and 4 return false with nothing changed. For -1 the exception carries the
        // ticket type label, taken from the message keyed by the lower-cased object name, followed
        // by batch, batch status and line status.
        switch (userInput)
        {
            
            case 16:
                return false;
            
            case 8:
                removeFromBillLine();
                deselectPS();  
                return true;
            
            case 4:
                return false;
            
            case -1:
                // Gets the correct value from Locale Bundle translation
                throw new MXApplicationYesNoCancelException( tempKey, "pluspservprov", tempKey,
                        new String[] {ticket.getMessage("pluspservprov", ticket.getName().toLowerCase()),
                        ticket.getString("pluspbillbatch"),
                        ticket.getString("pluspbbstatus"),
                        ticket.getString("pluspbblinestatus")});
        }
        
        return false;           
    }
    
    /**
     * @throws MXException, RemoteException
     * displays YesNoCancel warning before removing the price schedule from the ticket
     * @return
     */
    private boolean warnRemovePS() throws java.rmi.RemoteException, MXException {
        
        int userInput = MXApplicationYesNoCancelException.getUserInput( "removePSTicket", MXServer.getMXServer(), ticket.getUserInfo());
        
        String tempKey = "removePSTicket";
        
        // Same answer handling as the bill-line warning, but the -1 exception carries only the
        // ticket type label. 8 still calls removeFromBillLine, which also nulls the batch fields.
        switch (userInput)
        {
          
            case 16:
                return false;
            
            case 8:
                removeFromBillLine();
                deselectPS();   
                return true;
            
            case 4:
                return false;
            
            case -1:
                throw new MXApplicationYesNoCancelException( tempKey, "pluspservprov", tempKey,
                    new String[] {ticket.getMessage("pluspservprov", ticket.getName().toLowerCase())});
        }
        
        return false;           
    }
    
    
    /**
     * @throws MXException, RemoteException
     * 
     */
    private void removeFromBillLine() throws java.rmi.RemoteException, MXException {
        // Bill lines are matched by the ticket's batch number, line number and org, with the binds
        // resolved against the ticket.
        MboSetRemote billLineSet = ticket.getMboSet("$TICKET_BILLLINE", "PLUSPBILLLINE",
        "billbatchnum = :pluspbillbatch and linenum = :pluspbblinenum and orgid = :orgid");
        
        PlusPBillLineRemote billLine = null;
        // Every matching line is set to REMOVED with the current server date and a fixed memo;
        // count() is evaluated again on each pass.
        for (int i=0; i< billLineSet.count(); i++) {
           billLine = (PlusPBillLineRemote) billLineSet.getMbo(i);
           if (billLine != null)
                billLine.changeStatus("REMOVED", MXServer.getMXServer().getDate(), "Ticket Removed from Bill Batch.", 11L);
        }                   
        //remove batch information for ticket
        ticket.setValueNull("pluspbillbatch", 11L);
        ticket.setValueNull("pluspbbstatus", 11L);
        ticket.setValueNull("pluspbblinenum", 11L);
        ticket.setValueNull("pluspbblinestatus", 11L);
    }
    
    /**
     * @throws MXException, RemoteException
     * Deselect all Agreement/Price Schedule/Plan values on ticket
     */
    private void deselectPS() throws MXException, RemoteException {
        //Set value and flags for ticket
        ticket.setValueNull("pluspagreement", 11L);
        ticket.setValueNull("plusppricesched", 11L);
        ticket.setValueNull("plusprevnum", 11L);
        ticket.setValueNull("pluspquotedprice", 11L);
        ticket.setValueNull("pluspquotetype", 11L);
        ticket.setValue("pluspporeq", false, 11L);
        ticket.setValueNull("pluspmaxprice", 11L);       
        
        //remove added by price schedule generated bills (billed items).  //pluspgbtrans
        MboSetRemote gbTransSet = ticket.getMboSet("PLUSPSHOWACTUALFEECHARGE");
 
        // The count is read once before the loop. Fee lines added by the price schedule are
        // deleted with flag 2L. The rest are cast to PlusPGBTransRemote, so every row of this
        // relationship has to implement it, and they clear their own schedule data. Labor is then
        // repriced with a null schedule, which also clears the labor schedule fields.
        for (int i = 0, count = gbTransSet.count(); i < count; i++) {   
            //use generic mbo for delete
            MboRemote gbTrans = gbTransSet.getMbo(i);
            if (gbTrans.getBoolean("addedbyprsched")) 
                gbTrans.delete(2L);
            else {
                PlusPGBTransRemote plusPGBTrans = (PlusPGBTransRemote) gbTrans;
                plusPGBTrans.deselectPS();
            }
        }
       
        //recalculate prices for labor    
        recalculatePrices(null);        
    }
 
	   /**
	     * @param mboTicket
	     * @param bShowDetail include the activity totals
	     * @param bCalculateChildTotals also calculate the grand totals
	     * @throws MXException, RemoteException
	     */
	    public static void calculateTotals(MboRemote mboTicket, boolean bShowDetail,boolean bCalculateChildTotals) throws MXException, RemoteException {
	    
	        // Row order in PLUSPWOTOTALS is fixed by the private overload: 0 ticket labor, 1
	        // ticket fees, 2 to 6 activity labor, material, service, tool and fees, and 7 the
	        // overall total. The grand totals below read rows by these positions.
	        MboSetRemote tkTotalsSet = mboTicket.getMboSet("PLUSPWOTOTALS");
	        
	        //reset totals each time. 
	        tkTotalsSet.reset();
	        
	        // The private overload fills the rows and returns row 7, whose resource, costs and
	        // prices seed the Total grand row.
	        MboRemote totals = calculateTotals(mboTicket, tkTotalsSet, bShowDetail);
	        if (bCalculateChildTotals)
	        {
	            MboSetRemote tkGrTotalsSet = mboTicket.getMboSet("PLUSPWOGRTOTALS");
	            
	            // Grand rows are added in the order labor, material, service, tool, fees and
	            // total; each category is first built from ticket and activity rows through
	            // setTotalGrValues.
	            tkGrTotalsSet.reset(); 
	            //add totals for labor
	            MboRemote labor = tkGrTotalsSet.add(0L);
	            
	            //add totals for material
	            MboRemote material = tkGrTotalsSet.addAtEnd();
	            //add totals for service
	            MboRemote service = tkGrTotalsSet.addAtEnd();
	            //add totals for tools
	            MboRemote tool = tkGrTotalsSet.addAtEnd();
	            //add totals for other
	            MboRemote feesAndCharges = tkGrTotalsSet.addAtEnd();
	            //add totals for Total
	            MboRemote totalGR = tkGrTotalsSet.addAtEnd();
	            String[] attrToCopy = {"resource","estimatedcost","estimatedprice","actualcost","actualprice"};
	            totalGR.copyValue(totals, attrToCopy, attrToCopy, 11L);
	            // Labor merges row 0 (ticket labor) with row 2 (activity labor). Fees merge row 1
	            // with row 6 and pass fee true, so their cost fields stay unset. Example: ticket
	            // labor actual price 100 and activity labor 250 give grand labor actual price 350.
	            setTotalGrValues(labor, labor.getMessage("plusptotals", "labelLabor") , (MboRemote) tkTotalsSet.getMbo(0),
	                    (MboRemote) tkTotalsSet.getMbo(2), false);
	            setTotalGrValues(material, labor.getMessage("plusptotals", "labelMaterial") , (MboRemote) tkTotalsSet.getMbo(3),
	                    null, false);
	            setTotalGrValues(service, labor.getMessage("plusptotals", "labelService") , (MboRemote) tkTotalsSet.getMbo(4),
		                    null, false);
	            setTotalGrValues(tool, labor.getMessage("plusptotals", "labelTool") , (MboRemote) tkTotalsSet.getMbo(5),
	                    null, false);
	            setTotalGrValues(feesAndCharges, labor.getMessage("plusptotals", "labelFeesAndCharges") , (MboRemote) tkTotalsSet.getMbo(1),
	                    (MboRemote) tkTotalsSet.getMbo(6), true);
	            
	            // Each activity's child hierarchy is then added to the grand rows. Activities
	            // themselves reach the grand rows through rows 2 to 6, which are only filled when
	            // bShowDetail is true.
	            MboSetRemote tasks = mboTicket.getMboSet("WOACTIVITY");
	            MboSetEnumeration mseActivities = new MboSetEnumeration(tasks);
	            double addToBill = 0.0;
	            while(mseActivities.hasMoreElements()) {
	            	addToBill += summarizeHierarchyGrandTotals(mseActivities.nextMbo(), labor, material, tool, service, feesAndCharges, totalGR);
	            }
	            
	            // The grand bill price is the ticket's plusptotalbillpr, accumulated in the
	            // private overload, plus the bill prices of all descendants. Example: 500 on the
	            // ticket and 120 from descendants give 620.
	            mboTicket.setValue("pluspgrtotalbillpr", (mboTicket.getDouble("plusptotalbillpr") + addToBill), 11L);
	            
	        }
	
	    }
	    
	    // Adds the totals of the child hierarchy to the grand totals and returns the billed amount
	    private static double summarizeHierarchyGrandTotals (MboRemote child, MboRemote labor, MboRemote material, MboRemote tool, MboRemote service, MboRemote feesAndCharges, MboRemote totalGR) throws RemoteException, MXException {
	    	
	        // Each child adds its actual amounts for five relationships, then its planned amounts,
	        // to the category rows and the Total row. It then recurses into its own children, so
	        // every descendant level is visited.
	        MboSetEnumeration mseChildren = new MboSetEnumeration(child.getMboSet("SHOWCHILDREN"));   
	        double addToBill = 0.0;
	        
	        while (mseChildren.hasMoreElements())
	        {
	        	double[] increment = null;	        	
	        	MboRemote childElement = mseChildren.nextMbo();	        	
	        	// mboTicket is null here, so setTotalValues leaves the ticket's plusptotalbillpr
	        	// alone; the bill price comes back in increment[2] and is summed into addToBill
	        	// instead.
	        	increment = setTotalValues(null, childElement, service, "SHOWACTUALSERVICE", false, true, false);
	        	addToBill += increment[2];
	        	incrementTotalGrValues(totalGR, true, increment, false);
	        	increment = setTotalValues(null, childElement, labor, "SHOWACTUALLABOR", false, true, false);
	        	addToBill += increment[2];
	        	incrementTotalGrValues(totalGR, true, increment, false);
	        	increment = setTotalValues(null, childElement, material, "SHOWACTUALMATERIAL", false, true, false);
	        	addToBill += increment[2];
	        	incrementTotalGrValues(totalGR, true, increment, false);
	        	increment = setTotalValues(null, childElement, tool, "SHOWACTUALTOOL", false, true, false);
	        	addToBill += increment[2];
	        	incrementTotalGrValues(totalGR, true, increment, false);
	            increment = setTotalValues(null, childElement, feesAndCharges, "PLUSPSHOWACTUALFEECHARGE", true, true, false);
	            addToBill += increment[2];
	            incrementTotalGrValues(totalGR, true, increment, false);
	            
	        	// Plan amounts update estimated fields only; with actual false, increment[2] stays
	        	// 0, so it is not added to addToBill.
	        	increment = setTotalValues(null, childElement, service, "SHOWPLANSERVICE", false, false, false);
	        	incrementTotalGrValues(totalGR, false, increment, false);
	        	increment = setTotalValues(null, childElement, labor, "SHOWPLANLABOR", false, false, false);
	        	incrementTotalGrValues(totalGR, false, increment, false);
	        	increment = setTotalValues(null, childElement, material, "SHOWPLANMATERIAL", false, false, false);
	        	incrementTotalGrValues(totalGR, false, increment, false);
	        	increment = setTotalValues(null, childElement, tool, "SHOWPLANTOOL", false, false, false);
	        	incrementTotalGrValues(totalGR, false, increment, false);
	            increment = setTotalValues(null, childElement, feesAndCharges, "PLUSPWPGENBILL", true, false, false);
	            incrementTotalGrValues(totalGR, false, increment, false);
	            

	        // Recursion ends at a child whose SHOWCHILDREN set is empty. Its return value is
	        // added, so the caller gets the bill price of the whole subtree.
	        addToBill += summarizeHierarchyGrandTotals(childElement, labor, material, tool, service, feesAndCharges, totalGR);
	        
	        }
	        
	        return addToBill;
	    }
	    
	/**
	 * @param mboTicket
	 * @param tkTotalsSet
	 * @throws MXException, RemoteException
	 */
	private static MboRemote calculateTotals(MboRemote mboTicket, MboSetRemote tkTotalsSet, boolean bShowDetail) throws MXException, RemoteException {
	    
	
	    //add totals for ticket
	    MboRemote ticketLabor = tkTotalsSet.add(0L);
	    // On the freshly reset set, add(0L) creates row 0 and each addAtEnd appends, producing the
	    // fixed positions the public method reads by index.
	    MboRemote ticketFeesAndCharges = tkTotalsSet.addAtEnd();
	  	
	    //add totals for activities
	    MboRemote activityLabor = tkTotalsSet.addAtEnd();
	    MboRemote activityMaterial = tkTotalsSet.addAtEnd();
	    MboRemote activityService = tkTotalsSet.addAtEnd();
	    MboRemote activityTool = tkTotalsSet.addAtEnd();
	    MboRemote activityFeesAndCharges = tkTotalsSet.addAtEnd();
	
	
	    //add totals all records
	    MboRemote totals = tkTotalsSet.addAtEnd();
	    
	    //set values of totals to zero
	    setTotalValuesNull(ticketLabor, ticketLabor.getMessage("plusptotals", "labelTicketLabor"), false,true);
	    // Ticket rows pass includeEstimated false, so their estimated fields are not zeroed; the
	    // ticket fees row also skips costs.
	    setTotalValuesNull(ticketFeesAndCharges, ticketLabor.getMessage("plusptotals", "labelTkFeesandCharges"), false,false);
	
	    // Without detail the five activity rows are still added, but they get no label or zero
	    // values and are never summed.
	    if (bShowDetail)
	    {
	    	setTotalValuesNull(activityLabor, ticketLabor.getMessage("plusptotals", "labelActivityLabor"), true,true);
    		setTotalValuesNull(activityMaterial, ticketLabor.getMessage("plusptotals", "labelActivityMaterial"), true,true);
    		setTotalValuesNull(activityService, ticketLabor.getMessage("plusptotals", "labelActivityService"), true,true);
    		setTotalValuesNull(activityTool, ticketLabor.getMessage("plusptotals", "labelActivityTool"), true,true);
    		setTotalValuesNull(activityFeesAndCharges, ticketLabor.getMessage("plusptotals", "labelActyFeesandCharges"), true,false);
    	}
	    setTotalValuesNull(totals, ticketLabor.getMessage("plusptotals", "labelTotal"), true,true);
	    
	    //Set billed price to 0
	    mboTicket.setValue("plusptotalbillpr", 0.0, 11L); 
	    
	    //Aggregate totals for labor for ticket then for activities and children activties
	    setTotalValues(mboTicket, null, ticketLabor, "SHOWACTUALLABOR", false, true, false);
	    // Fee lines contribute price and bill price only, read from lineprice and billprice
	    // instead of the plusp-prefixed fields used for labor and materials.
	    setTotalValues(mboTicket, null, ticketFeesAndCharges, "PLUSPSHOWACTUALFEECHARGE", true, true, false);
	
	    if (bShowDetail)
	    {
	        //Aggregate totals actual for activities and children activities
	        MboSetRemote activitiesSet = mboTicket.getMboSet("WOACTIVITY");
	        MboRemote activity=null;
	        // The loop ends at the first null row. Every activity adds into the same five rows, so
	        // those rows hold sums over all activities.
	        for (int i = 0; (activity = (MboRemote) activitiesSet.getMbo(i)) != null; i++)
	        {
	            setTotalValues(mboTicket, activity, activityLabor, "SHOWACTUALLABOR", false, true, false);
	            setTotalValues(mboTicket, activity, activityMaterial, "SHOWACTUALMATERIAL", false, true, false);
	            setTotalValues(mboTicket, activity, activityService, "SHOWACTUALSERVICE", false, true, false);
	            setTotalValues(mboTicket, activity, activityTool, "SHOWACTUALTOOL", false, true, false);
	            setTotalValues(mboTicket, activity, activityFeesAndCharges, "PLUSPSHOWACTUALFEECHARGE", true, true, false);
	        }
            
            //Aggregate totals plan for activities and children activities
            activitiesSet = mboTicket.getMboSet("WOACTIVITY");
            // The plan passes add into the estimated fields of the same activity rows, which
            // setTotalValuesNull zeroed when bShowDetail is true.
            for (int i = 0; (activity = (MboRemote) activitiesSet.getMbo(i)) != null; i++)
            {
                setTotalValues(mboTicket, activity, activityLabor, "SHOWPLANLABOR",false , false, false);
                setTotalValues(mboTicket, activity, activityMaterial, "SHOWPLANMATERIAL", false, false, false);
                setTotalValues(mboTicket, activity, activityService, "SHOWPLANSERVICE", false, false, false);
                setTotalValues(mboTicket, activity, activityTool, "SHOWPLANTOOL", false, false, false);
                setTotalValues(mboTicket, activity, activityFeesAndCharges, "PLUSPWPGENBILL", true, false, false);
            }
	    }
	    //Calculate from values and assign for all records
	    totals.setValue("estimatedcost", (ticketLabor.getDouble("estimatedcost") + ticketFeesAndCharges.getDouble("estimatedcost")), 11L);
	    totals.setValue("estimatedprice", (ticketLabor.getDouble("estimatedprice") + ticketFeesAndCharges.getDouble("estimatedprice")), 11L);
	    totals.setValue("actualcost", (ticketLabor.getDouble("actualcost") + ticketFeesAndCharges.getDouble("actualcost")), 11L);
	    totals.setValue("actualprice", (ticketLabor.getDouble("actualprice") + ticketFeesAndCharges.getDouble("actualprice")), 11L);
	    
	    if (bShowDetail)
	    {
	        // With detail, the five activity rows are added on top. Example: ticket actual price
	        // 300 and activity labor, material, service, tool and fees actual prices 50, 20, 0, 10
	        // and 5 give 385.
	        totals.setValue("estimatedcost", (totals.getDouble("estimatedcost") + activityLabor.getDouble("estimatedcost") +
	                activityMaterial.getDouble("estimatedcost") +
	                activityService.getDouble("estimatedcost") +
	                activityTool.getDouble("estimatedcost") +
	                activityFeesAndCharges.getDouble("estimatedcost")
	        ), 11L);
	    
	        totals.setValue("estimatedprice", (totals.getDouble("estimatedprice") + activityLabor.getDouble("estimatedprice") +
	                activityMaterial.getDouble("estimatedprice") +
	                activityService.getDouble("estimatedprice") +
	                activityTool.getDouble("estimatedprice") +
	                activityFeesAndCharges.getDouble("estimatedprice")
	        ), 11L);
	    
	        totals.setValue("actualcost", (totals.getDouble("actualcost") + activityLabor.getDouble("actualcost") +
	                activityMaterial.getDouble("actualcost") +
	                activityService.getDouble("actualcost") +
	                activityTool.getDouble("actualcost") +
	                activityFeesAndCharges.getDouble("actualcost")
	        ), 11L);
	    
	        totals.setValue("actualprice", (totals.getDouble("actualprice") + activityLabor.getDouble("actualprice") +
	                activityMaterial.getDouble("actualprice") +
	                activityService.getDouble("actualprice") +
	                activityTool.getDouble("actualprice") +
	                activityFeesAndCharges.getDouble("actualprice")
	        ), 11L);
	    }
	    return totals;
	}


	/**
	 * Sets the label and zeroes only the fields the row will accumulate: actualprice always,
	 * actualcost with includeCosts, estimatedprice with includeEstimated, and estimatedcost only
	 * with both.
	 */
	private static void setTotalValuesNull(MboRemote tkTotal, String resource, boolean includeEstimated, boolean includeCosts) throws MXException, RemoteException{
	   
		tkTotal.setValue("resource", resource, 11L );
	    
	    if (includeEstimated)
	    {
	    	if (includeCosts)
	    		tkTotal.setValue("estimatedcost", 0.0, 11L );
	    	
	    	tkTotal.setValue("estimatedprice", 0.0, 11L );
	    }
	    
	    if (includeCosts)
	    	tkTotal.setValue("actualcost", 0.0, 11L);
	    
	    tkTotal.setValue("actualprice", 0.0, 11L );

	}
	
	// Returns the added cost, price and billed price
	private static double[] setTotalValues(MboRemote mboTicket, MboRemote mboActivity, MboRemote tkTotal, String relationship, boolean isFees, boolean actual, boolean onlyAddedByPS) throws RemoteException, MXException {
	    
	    MboSetRemote mboSet = null;
	    if (mboActivity != null)
	        mboSet = mboActivity.getMboSet(relationship);
	    else
	        mboSet = mboTicket.getMboSet(relationship);
	    
	    // actual selects the actual* fields of tkTotal, otherwise estimated*. toAdd holds cost,
	    // price and bill price in that order.
	    String prefix = actual?"actual":"estimated";
	    
	    double [] toAdd = {0.0, 0.0, 0.0};
	    
	    MboRemote mbo;
	    // Rows are read until getMbo returns null. The relationship comes from the activity when
	    // one is given, otherwise from the ticket.
	    for (int i = 0; (mbo = (MboRemote) mboSet.getMbo(i)) != null; i++)
	    {
	    	if(isFees)
	    	{
		    	// Every shown call passes onlyAddedByPS false, so each fee line counts. With true,
		    	// lines whose ADDEDBYPRSCHED is null or set still count, and only rows where it is
		    	// false are skipped.
		    	if(!onlyAddedByPS || mbo.isNull("ADDEDBYPRSCHED") || mbo.getBoolean("ADDEDBYPRSCHED"))
		    	{
		    		toAdd[1] += mbo.getDouble("lineprice");
			    	tkTotal.setValue(prefix + "price", (tkTotal.getDouble(prefix + "price") + mbo.getDouble("lineprice")), 11L );
			    	if (actual)
			        {
			        	// The bill price goes onto the ticket only when mboTicket is given, and it
			        	// is returned in toAdd[2] either way.
			        	if(mboTicket != null)
			        		mboTicket.setValue("plusptotalbillpr", (mboTicket.getDouble("plusptotalbillpr") + mbo.getDouble("billprice")), 11L);
			        	toAdd[2] += mbo.getDouble("billprice");
			       	}
		    	}
	    	}else{
		    	// Example: two actual labor lines with linecost 50 and 30, plusplineprice 80 and
		    	// 40, and pluspbillprice 70 and 40 add 80 to actualcost and 120 to actualprice,
		    	// add 110 to the ticket's plusptotalbillpr, and return {80, 120, 110}.
		    	tkTotal.setValue(prefix + "cost", (tkTotal.getDouble(prefix + "cost") + mbo.getDouble("linecost")), 11L );
		    	toAdd[0] += mbo.getDouble("linecost");
		    	tkTotal.setValue(prefix + "price", (tkTotal.getDouble(prefix + "price") + mbo.getDouble("plusplineprice")), 11L );
		    	toAdd[1] += mbo.getDouble("plusplineprice");
		    	if (actual)
		        {
		        	if(mboTicket != null)
		        		mboTicket.setValue("plusptotalbillpr", (mboTicket.getDouble("plusptotalbillpr") + mbo.getDouble("pluspbillprice")), 11L);
		        	toAdd[2] += mbo.getDouble("pluspbillprice");
		       	}
		   
	    	}
	    }
	    
	    return toAdd;
	}
	
	private static void incrementTotalGrValues(MboRemote tkGrTotal, boolean actual, double[] increment, boolean fee) throws MXException, RemoteException {

	    String prefix = actual ? "actual" : "estimated";
		
		// A null grand row makes this a no-op. With fee true only the price grows; every shown
		// caller passes false, so cost and price grow by increment[0] and increment[1], and
		// increment[2] is not used here.
		if(tkGrTotal == null) return;
		
	    //Add values to totals
		if(!fee)
			tkGrTotal.setValue(prefix + "cost", tkGrTotal.getDouble(prefix + "cost") + increment[0], 11L);
	    tkGrTotal.setValue(prefix + "price", tkGrTotal.getDouble(prefix + "price") + increment[1], 11L);
		
	}
	
	private static void setTotalGrValues(MboRemote tkGrTotal, String resource, MboRemote tkTotal1, MboRemote tkTotal2, boolean fee) throws MXException, RemoteException {

	    //Set values of totals to zero
	    double estimatedCost = 0.0, estimatedPrice = 0.0, actualCost = 0.0, actualPrice = 0.0;
	    
	    // tkTotal2 is optional. When it is given with fee true, its costs are skipped, and the
	    // grand row's cost fields are not written even though tkTotal1's costs are still summed
	    // into the locals.
	    if(tkTotal2 != null)
	    {
	    	if(!fee)
	    	{
	    		estimatedCost = tkTotal2.getDouble("estimatedcost");
	    		actualCost = tkTotal2.getDouble("actualcost");
	    	}
	    	estimatedPrice = tkTotal2.getDouble("estimatedprice");
	    	actualPrice = tkTotal2.getDouble("actualprice");
	    }
	    
	    estimatedCost = estimatedCost + tkTotal1.getDouble("estimatedcost");
	    estimatedPrice = estimatedPrice + tkTotal1.getDouble("estimatedprice");
	    actualCost = actualCost + tkTotal1.getDouble("actualcost");
	    actualPrice = actualPrice + tkTotal1.getDouble("actualprice");
	    //Assign values for all records
	    //resource
		tkGrTotal.setValue("resource", resource, 11L );
	    //estimatedcost
	    if(!fee)
	    	tkGrTotal.setValue("estimatedcost", estimatedCost, 11L);
	    //estimatedprice
	    tkGrTotal.setValue("estimatedprice", estimatedPrice, 11L);
	    //actualcost
	    if(!fee)
	    	tkGrTotal.setValue("actualcost", actualCost, 11L);
	    //actualprice
	    tkGrTotal.setValue("actualprice", actualPrice, 11L);
	}

	/**
	 * Cached answer for the address prompt. -1 means none is stored, so the next
	 * promptCopyOrRetainLocationServiceAddress call reads the answer again.
	 */
	int addressUserInput = -1;
	
	/**
	 * Clearing the cache makes the next location change read a fresh answer instead of reusing the
	 * earlier choice.
	 */
	public void resetAddressUserInput() throws RemoteException{
		addressUserInput = -1;
	}
	
    /**
     * @throws MXException, RemoteException
     * Calculates the streetaddress using streetAddress fields and saves to db.
     * 
     */
    public void setStreetAddress() throws MXException, RemoteException {
        // Parts are joined with single spaces in number, prefix, street, type, suffix order and
        // then trimmed, so a missing leading part leaves no stray space. Example: 12, N, Main, St
        // with no suffix and unit 4 gives 12 N Main St #4; with suffix E it gives 12 N Main St E,
        // #4.
        StringBuffer streetAddress = new StringBuffer ("");
        
        if ( ! ticket.isNull("pluspstaddrnumber") )             //Street Address Number
            streetAddress.append(ticket.getString("pluspstaddrnumber")) ;
        if ( ! ticket.isNull("pluspstaddrdirprfx") )          //Street Address Prefix
            streetAddress.append(" " + ticket.getString("pluspstaddrdirprfx")) ;
        if ( ! ticket.isNull("pluspstaddrstreet") )         //Street Address Street
            streetAddress.append(" " + ticket.getString("pluspstaddrstreet")) ;
        if ( ! ticket.isNull("pluspstaddrsttype") )             //Street Address Type
            streetAddress.append(" " + ticket.getString("pluspstaddrsttype")) ;
        if ( ! ticket.isNull("pluspstaddrdirsfx") )
        {
            streetAddress.append(" " + ticket.getString("pluspstaddrdirsfx")) ;
            if ( ! ticket.isNull("pluspstaddrunitnum") )          //Street Address Unit Num
                streetAddress.append(", #" + ticket.getString("pluspstaddrunitnum"));
        }
        else if ( ! ticket.isNull("pluspstaddrunitnum") )          //Street Address Unit Num
        {
            streetAddress.append(" #" + ticket.getString("pluspstaddrunitnum"));
        }
        
        ticket.setValue("pluspstreetaddress", streetAddress.toString().trim(), 2L);
        
    }
    
    /**
     * @return true if ticket is closed
     */
    public boolean isClosed() throws RemoteException, MXException
    {
        // The cast requires the ticket to be a StatefulMboRemote. The internal status is compared,
        // so any status value mapped to CLOSED also counts.
        String maxStatus = ((StatefulMboRemote) ticket).getInternalStatus();
        
        return maxStatus.equals("CLOSED");
    }
    
    
	/**
	 * Handles remove PS action on Service Request/Ticket
	 * @param String messageKey
	 * @throws MXException, RemoteException
	 * @return boolean for enable/disable set/clear PS
	 */
	public boolean removePS(String messageKey) throws RemoteException, MXException {
	    
	    boolean toReturn = false;
	    
	    //if ticket associated with bill batch line, throw Yes No Cancel warning or deny access    
	    if  (!ticket.isNull("pluspbillbatch")){
	        // Both statuses are translated to internal values and compared case-insensitively.
	        String batchStatus = ticket.getTranslator().toInternalString("PLUSPBILLBATCHST", ticket.getString("pluspbbstatus"));          
	        String lineStatus = ticket.getTranslator().toInternalString("PLUSPBILLLINEST", ticket.getString("pluspbblinestatus"));
	    
	        // A line that is approved or resolved inside a billed batch cannot be detached, so
	        // removal is refused with the ticket id; any other batch state goes to the
	        // extracted-for-billing warning.
	        if  (batchStatus.equalsIgnoreCase("BILLED") && (lineStatus.equalsIgnoreCase("APPROVED") || lineStatus.equalsIgnoreCase("RESOLVED")))
	            throw new MXApplicationException( "pluspservprov", messageKey, new String[]{ticket.getString("ticketid")});	
	        else
	            toReturn = warnRemovePSTicketExtractedForBilling();
    	}
	    else
	    	toReturn = warnRemovePS();
	    
	    // The result is true only when one of the warnings removed the schedule.
	    return toReturn;
	}//END removePS


	/**
	 * @throws MXException 
	 * 
	 */
	public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException  {
	    
	    MboSetRemote labTransSet = ticket.getMboSet("LABTRANS");
	    MboRemote labTrans;
	    // Each labor transaction is first pointed at the given schedule or cleared of one, then
	    // repriced.
	    for (int i=0; (labTrans = labTransSet.getMbo(i)) != null; i++) {
	        
	        if (priceSched == null) {
	            //reset relationships for PS
	            labTrans.setValue("plusppriceadj", "0", 11L);
	            labTrans.setValueNull("plusprevnum", 11L);
	            labTrans.setValueNull("pluspagreement", 11L);
	            labTrans.setValueNull("plusppricesched", 11L);
	        }
	        else {
	            //set price schedule relationships
	            labTrans.setValue("pluspagreement", priceSched.getString("agreement"), 11L);
	            labTrans.setValue("plusppricesched", priceSched.getString("priceschedule"), 11L);
	            labTrans.setValue("plusprevnum", priceSched.getInt("revisionnum"), 11L);
            }
	        
	        // Labor without refwo is priced with priceSched, which may be null. Labor tied to a
	        // task uses the task's own PLUSPPRICESCHED. If the task or its schedule is missing,
	        // the labor keeps its old price, although its schedule fields were already changed
	        // above.
	        if (labTrans.isNull("refwo")) {
	            //if labtrans not tied to a task, update the labor price using the ticket value
	            PluspPriceCalculator.recalculateLaborPrice(labTrans, priceSched);
	        }
	        else {
	            //if labtrans is tied to a task, update the labor price using the task value
	            MboRemote woActivity = labTrans.getMboSet("WORKORDER").getMbo(0);
	            if (woActivity != null) {
	                MboRemote ps = woActivity.getMboSet("PLUSPPRICESCHED").getMbo(0);
	                if (ps != null) {
	                    PluspPriceCalculator.recalculateLaborPrice(labTrans, ps);
                    }
                }    
            }
	    }   
    }
	
	/**
	 * @throws RemoteException
	 * @return false if the owner is based on PLUSPWPGENBILL or PLUSPGBTRANS, otherwise true.
	 */
    public boolean allowPropagateKeyValue() throws RemoteException {
        
        // The owner is dereferenced directly, so the ticket needs an owner here. A ticket held
        // under a PLUSPWPGENBILL or PLUSPGBTRANS record does not propagate key values.
        MboRemote owner = ticket.getOwner();
        
        if (owner.isBasedOn("PLUSPWPGENBILL") || owner.isBasedOn("PLUSPGBTRANS"))
            return false;
        else
            return true;
    }
    
    /**
     * This method assign null values to some of the attributes.
     * @throws MXException
     * @throws RemoteException
     */
	public void setNullValueByDuplication() throws RemoteException, MXException {
	    // Only INCIDENT tickets are cleared, and other ticket classes keep these fields. The list
	    // matches skipCopyField except for SLAAPPLIED.
	    if (ticket.getName().equals("INCIDENT")) {
	        ticket.setValueNull("PLUSPRESPONSEPLAN", 11L);
            ticket.setValueNull("PLUSPPRICESCHED", 11L);
            ticket.setValueNull("PLUSPLABBILLPR", 11L);      
            ticket.setValueNull("PLUSPBILLBATCH", 11L);
            ticket.setValueNull("PLUSPBBLINESTATUS", 11L);
            ticket.setValueNull("PLUSPAGREEMENT", 11L);
            ticket.setValueNull("PLUSPCUSTPONUM", 11L);
            ticket.setValueNull("PLUSPACTFEEPRICE", 11L);
            ticket.setValueNull("PLUSPBBSTATUS", 11L);
            ticket.setValueNull("PLUSPBBLINEDATE", 11L);
            ticket.setValueNull("PLUSPREVNUM", 11L);
            ticket.setValueNull("PLUSPACTLABPRICE", 11L);
            ticket.setValueNull("PLUSPFEEBILLPR", 11L);
            ticket.setValueNull("PLUSPBBLINENUM", 11L);
	    }
    } 
	
	/**Copies the ticket's PLUSPGBTRANS records not added by a price schedule to the new ticket, when user select duplicate from the menu.
	 * 
	 * @param newTicketMbo
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void duplicateExtraMbos(MboRemote newTicketMbo) throws MXException, RemoteException {
        // The same relationship name and where clause are used on both tickets, each resolving its
        // binds against its own ticket. Only rows whose addedByPrSched matches :no are read and
        // copied into the new ticket's set.
        MboSetRemote newGBTransSet = ticket.getMboSet("$TKDUP_PLUSPGBTRANS", "PLUSPGBTRANS" , "ticketid=:ticketid and ticketclass=:class and addedByPrSched=:no");
        newGBTransSet.copy(newTicketMbo.getMboSet("$TKDUP_PLUSPGBTRANS", "PLUSPGBTRANS" , "ticketid=:ticketid and ticketclass=:class and addedByPrSched=:no"));
    }
    
    /**To skip the field while duplication
     * 
     * @param mboValueInfo
     * @return
     * @throws RemoteException
     * @throws MXException
     */
    public boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException {

        // Names are compared in upper case, so the match is case-insensitive. Keep this list
        // aligned with setNullValueByDuplication, which clears the same fields except SLAAPPLIED.
        String fields[] = {   "PLUSPPRICESCHED", "PLUSPLABBILLPR",   
                "PLUSPBILLBATCH", "PLUSPBBLINESTATUS", "PLUSPAGREEMENT", "PLUSPCUSTPONUM", 
                "PLUSPACTFEEPRICE", "PLUSPBBSTATUS", "PLUSPBBLINEDATE", "PLUSPREVNUM", 
                "PLUSPACTLABPRICE", "PLUSPFEEBILLPR", "PLUSPBBLINENUM", "SLAAPPLIED", "PLUSPRESPONSEPLAN" };

		if (Arrays.asList(fields).contains(mboValueInfo.getName().toUpperCase())) {
            return true;
        }
        return false;
    }
	
	 /**
     * Update the children's(labtrans, woactivity, and gbtrans) attribute information.
     * @param mboTicket The parent ticket mbo
     * @param attributeName The field name
     * @param attributeValue The field value
     * @throws RemoteException, MXException
     */
    public static void updateTicketChildrenInformation(MboRemote mboTicket, String attributeName ,String attributeValue)
            throws java.rmi.RemoteException, MXException {
        
        // Labor and activity rows get the attribute with a PLUSP prefix, while bill transactions
        // get the bare name; for CUSTOMER that means PLUSPCUSTOMER and CUSTOMER. Each loop stops
        // at the first null row.
        MboSetRemote labTransSet = mboTicket.getMboSet("LABTRANS");
        for (int i=0; labTransSet.getMbo(i) != null; i++) {
            labTransSet.getMbo(i).setValue("PLUSP" + attributeName, attributeValue, 11L);
        }
        
        MboSetRemote woActivitySet = mboTicket.getMboSet("WOACTIVITY");
        for (int i=0; woActivitySet.getMbo(i) != null; i++) {
            woActivitySet.getMbo(i).setValue("PLUSP" + attributeName, attributeValue, 11L);
        }
        
        MboSetRemote gbTransSet = mboTicket.getMboSet("PLUSPGBTRANS");
        for (int i=0; gbTransSet.getMbo(i) != null; i++) {
            gbTransSet.getMbo(i).setValue(attributeName, attributeValue, 11L);
        }
        
    }
}
