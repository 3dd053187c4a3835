package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.Location;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Location that copies its service address when duplicated and walks the hierarchy to find one.
 */
public class PlusPLocation extends Location implements PlusPLocationRemote 
{
	public PlusPLocation(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
	
	public void save() throws MXException, RemoteException
	{
		// Fields locked in duplicate() are unlocked before saving, so the copied address can be
		// written.
		if(super.isDuplicated)
			{
				// For a duplicated location, lift the read-only flag set on the service address fields
				
		        String[] srvAddFields = { "addressCode", "description", "streetAddress", "addressLine2",
		                "addressLine3", "city", "regionDistrict", "county", "stateProvince",
		                "postalCode", "country", "geoCode", "timeZone", "latitude",
		                "longitude", "referencePoint", "directions","staddrnumber","staddrdirprfx",
		                "staddrstreet","staddrsttype","staddrdirsfx","staddrunitnum"};
		        
		        
				MboRemote srvAdd = this.getMboSet("PLUSPSRVADD").getMbo(0); //There should always only be one Service Address
		        // Checking if we do have address attached, just in case for duplication without address
		        if (srvAdd != null)
		        {
		        	// Flag 7 is the same flag set in duplicate(); the list of fields must match
		        	// there too.
		        	srvAdd.setFieldFlag(srvAddFields, 7L, false);
		        }
		        
		    }
			super.save();		
	}
	
	@Override
    public MboRemote duplicate() throws MXException, RemoteException 
	{
		MboRemote mboRemote = super.duplicate();
		
        MboSetRemote srvAddSet = this.getMboSet("PLUSPSRVADD");
        
		MboSetRemote newSrvAddSet = mboRemote.getMboSet("PLUSPSRVADD");

		
		// Copies the source's service address rows into the new location's set.
		srvAddSet.copy(newSrvAddSet);
	    String[] srvAddFields = { "addressCode", "description", "streetAddress", "addressLine2", "addressLine3", "city", 
	    		"regionDistrict", "county", "stateProvince", "postalCode", "country", "geoCode", "timeZone", "latitude",
	    		"longitude", "referencePoint", "directions","staddrnumber","staddrdirprfx",
	    		"staddrstreet","staddrsttype","staddrdirsfx","staddrunitnum"};
	          
	    
	    //Make the copied service address fields read-only
		MboRemote newSrvAdd =  newSrvAddSet.getMbo(0); //There should always only be one Service Address
        // Checking if we do have address attached, just in case for duplication without address
	    if (newSrvAdd != null)
	    {
	    	// Locks the copied address fields until save() unlocks them.
	    	newSrvAdd.setFieldFlag(srvAddFields, 7L, true);
	    }
						
		return mboRemote;		
	}
	

    public void setupServiceAddressCode(MboRemote serviceAddress,long flag) throws MXException, RemoteException
    {
      //set appropriate value for location.ServiceAddressCode, which is used for the service ticket.
      Location locationMbo = this;
      if(locationMbo != null)
      {
        locationMbo.setValue("ServiceAddressCode", serviceAddress.getString("AddressCode"),flag);
      }
    }
	private String getParentLocationWhereClause(String systemId) throws RemoteException, MXException
	{
	    StringBuffer parent = new StringBuffer();
	    // Selects the direct parent of this location in the given system; the id is built into the
	    // SQL text.
	    parent.append("location in (select parent from lochierarchy where location = :location and siteid = :siteid and systemid = '");
	    // escape quotes so the system id stays inside the SQL literal
	    parent.append(systemId == null ? null : systemId.replace("'", "''"));
	    parent.append("')");       
	    return parent.toString();
	}
	  
	  /**
	   * Recursive: it uses the location's own service address and otherwise climbs one parent at a
	   * time. It returns null at the top of the hierarchy or for a null location.
	   */
	  public MboRemote findLocationServiceAddress(MboRemote location,String addressSystem) throws MXException, RemoteException
	  {
		  MboRemote serviceAddress = null; 
		  //otherwise walk up the location hierarchy of the address system
		  if(location != null)
		  { 
			  serviceAddress= location.getMboSet("PLUSPSERVADDR").getMbo(0);
			  if(serviceAddress == null)
			  {
				  // The set name carries the location id, so each level gets its own named set.
				  MboSetRemote parentLocationSet = location.getMboSet("$LOCATIONS_" +location.getString("location") , "LOCATIONS",getParentLocationWhereClause(addressSystem));
				  MboRemote parentLocation = parentLocationSet.getMbo(0);
				  serviceAddress = findLocationServiceAddress(parentLocation, addressSystem);			  
			  }
		  }
		  return serviceAddress;	 
	  	}	
	
    
    /*
     *  Will only return one address system for this location if called individually
     *  
    */
    public String getAddressSystemForLocation() throws MXException, RemoteException
    {
        // Returns the first system flagged as the address system, or null if none is.
        String addressSystem = null;
        
        if (this != null){
            //Get LocSystems for_location
            MboSetRemote locSystemSet = this.getMboSet("LOCSYSTEMS_FOR_LOCATION");
            MboRemote locSystem = locSystemSet.moveFirst();

            while (locSystem != null)
            {
                if (locSystem.getBoolean("pluspaddresssystem"))
                {
                    addressSystem = locSystem.getString("systemid");
                    return addressSystem;
                }
                locSystem=locSystemSet.moveNext();
            }
        }
        return addressSystem;
    }
}
