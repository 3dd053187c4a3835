package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.app.location.Location;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/**
 * Non-persistent MBO Set to duplicate the functionality of Location.LOCATION MBO for setup of service addresses
 */
public class PlusPSrvAddSet extends NonPersistentMboSet implements PlusPSrvAddrSetRemote {
	/**
	 * Constructor
	 * 
	 * @param ms
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPSrvAddSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/** 
	 * Specifies the Mbo to use for each instance of the set
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPSrvAdd(ms);
	}

	public void init() throws MXException, RemoteException{
		super.init();
		// Filled as soon as the set is built, so the first record already shows the owner's
		// service address.
		setupServiceAddress();
	}
	
	/**
	 * Copies the street address fields, or all address fields, from the current
	 * record to its related service address.
	 * @throws MXException 
	 * @throws RemoteException 
	 */
	public void copyToServiceAddress(boolean copyAllFields) throws MXException, RemoteException{
		MboRemote currMbo = getMbo();
		if (currMbo==null) return;
		// Only the first related service address gets values. If the relation is empty, nothing is
		// copied.
		MboSetRemote serviceAddressSet = getMbo().getMboSet("PLUSPSERVADDR");
		MboRemote serviceAddress = serviceAddressSet.getMbo(0);
        
        if (serviceAddress != null)
        {
        	// Source is the current record of this set, the same one checked above.
        	MboRemote srvAddStreet = getMbo();

    		if ( srvAddStreet != null ){
    			if(copyAllFields) {
    				copyAllAddressFields(srvAddStreet, serviceAddress);
    			} else {
    				copyAddress(srvAddStreet, serviceAddress);
    			}
    		}
        }
        		
	}
	
	/**
	 * Copy only street address fields
	 * @param source
	 * @param target
	 * @throws RemoteException
	 * @throws MXException
	 */
	private void copyAddress(MboRemote source, MboRemote target) throws RemoteException, MXException{
		
		// Only the street parts and streetAddress change. City, postal code and the other address
		// lines on the target are left as they were.
		long flags = 11L;
		
		target.setValue("staddrnumber",source.getString("staddrnumber"),flags);
		target.setValue("staddrdirprfx",source.getString("staddrdirprfx"),flags);
		target.setValue("staddrstreet",source.getString("staddrstreet"),flags);
		target.setValue("staddrsttype",source.getString("staddrsttype"),flags);
		target.setValue("staddrdirsfx",source.getString("staddrdirsfx"),flags);
		target.setValue("staddrunitnum",source.getString("staddrunitnum"),flags);
		target.setValue("streetAddress", source.getString("streetAddress"), flags);
	}

	/**
	 * Copy all address fields
	 * @param source
	 * @param target
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void copyAllAddressFields(MboRemote source, MboRemote target) throws RemoteException, MXException{
		
		long flags = 11L;
		
		target.setValue("streetAddress", source.getString("streetAddress"), flags);
		target.setValue("addressLine2", source.getString("addressLine2"), flags);
		target.setValue("addressLine3", source.getString("addressLine3"), flags);
		target.setValue("city", source.getString("city"), flags);
		target.setValue("regionDistrict", source.getString("regionDistrict"), flags);
		target.setValue("county", source.getString("county"), flags);
		target.setValue("stateProvince", source.getString("stateProvince"), flags);
		target.setValue("postalCode", source.getString("postalCode"), flags);
		target.setValue("country", source.getString("country"), flags);
		target.setValue("geoCode", source.getString("geoCode"), flags);
		target.setValue("timeZone", source.getString("timeZone"), flags);
		
		// Null coordinates are copied as null instead of being read as numbers, so an empty
		// coordinate stays empty.
		if(source.isNull("latitude")){
			target.setValueNull("latitude",flags);
		}
		else{
			target.setValue("latitude", source.getDouble("latitude"), flags);
		}
		if(source.isNull("longitude")){
			target.setValueNull("longitude",flags);			
		}
		else{
			target.setValue("longitude", source.getDouble("longitude"), flags);
		}
		
		target.setValue("referencePoint", source.getString("referencePoint"), flags);
		target.setValue("directions", source.getString("directions"), flags);
		target.setValue("directions_longdescription", source.getString("directions_longdescription"), flags);
		
		target.setValue("staddrnumber", source.getString("staddrnumber"), flags);
		target.setValue("staddrdirprfx", source.getString("staddrdirprfx"), flags);
		target.setValue("staddrstreet", source.getString("staddrstreet"), flags);
		target.setValue("staddrsttype", source.getString("staddrsttype"), flags);
		target.setValue("staddrdirsfx", source.getString("staddrdirsfx"), flags);
		target.setValue("staddrunitnum", source.getString("staddrunitnum"), flags);
		
	}
	/**
	 * Copies only the code and descriptions, then saves the whole set that holds serviceAddress,
	 * including any other pending changes in it.
	 */
	public void createNewServiceAddress(MboRemote address, MboRemote serviceAddress) throws MXException, RemoteException{
		long flags = 11L;

		serviceAddress.setValue("addresscode", address.getString("addresscode"), flags);
		serviceAddress.setValue("description", address.getString("description"), flags);
		serviceAddress.setValue("description_longdescription", address.getString("description_longdescription"), flags);
		serviceAddress.getThisMboSet().save();
	}
	
	/**
	 * This function finds the location MBO in question, based on an Ancestor, and then makes a copy of the 
	 * associated service address MBO into the Service Address non persistent MBO.  This is used to display
	 * the service address information correctly for the location detailed in the dialog launch parameters.
	 * @throws MXException 
	 * @throws RemoteException 
	 */
	public MboRemote setupServiceAddress() throws MXException, RemoteException{
		// The owner must be a Location or null. Zombie and non-LOCATIONS owners skip all work, and
		// null is returned with the set unchanged.
		Location locationMbo=(Location)getOwner();
		if (locationMbo!=null && locationMbo.isBasedOn("LOCATIONS") && !locationMbo.isZombie()) 
		{					
			MboSetRemote serviceAddressMboSet = null;		
			MboRemote serviceAddressMbo = null;
			Location locWithSrvAddCodeMbo=null;
			long flags = 11L;		
			
			MboSetRemote srvAddSet =this;
			// Clear any previously loaded service address
			while(getMbo(0)!=null){
				remove(0);			
			}
			
			// Trace mboset until, first service address code is encountered, return location MBO
			locWithSrvAddCodeMbo=(Location)getServiceAddressCodeFromAncestor(locationMbo);
			
			// If a service address code is found, and this is an ancestor, display the service address
			// as being sourced from the designated ancestor.
			if (locWithSrvAddCodeMbo !=null){
				String serviceAddressCode = locWithSrvAddCodeMbo.getString("ServiceAddressCode");
				String location = locWithSrvAddCodeMbo.getString("location");
				
				// If the values are null, no address is defined
				if (serviceAddressCode !=null && serviceAddressCode.trim().length()!=0){
					serviceAddressMboSet = locWithSrvAddCodeMbo.getMboSet("PLUSPSERVADDR");
					serviceAddressMbo = serviceAddressMboSet.getMbo(0);
					
					if(serviceAddressMbo!=null) {
						String ancestorsAddress="";
						String addressFromLoc="";

						// Both display fields stay empty when the location has its own code.
						// Example: B has no code and its parent A has code X, which gives
						// ancestorsAddress = X and addressFromLoc = A.
						if(!locationMbo.equals(locWithSrvAddCodeMbo)) {
							// Display service address from Ancestor
							ancestorsAddress = serviceAddressCode;
							addressFromLoc = location;
						}
						
						PlusPSrvAdd srvAddMbo = (PlusPSrvAdd)srvAddSet.add();
						
						if(srvAddMbo!=null) {
							srvAddMbo.setValue("addresscode", serviceAddressMbo.getString("addresscode"), flags);
							srvAddMbo.setValue("streetaddress", serviceAddressMbo.getString("streetaddress"), flags);
				            srvAddMbo.setValue("addressline2", serviceAddressMbo.getString("addressline2"), flags);
				            srvAddMbo.setValue("addressline3", serviceAddressMbo.getString("addressline3"), flags);
				            srvAddMbo.setValue("city", serviceAddressMbo.getString("city"), flags);
				            srvAddMbo.setValue("regiondistrict", serviceAddressMbo.getString("regiondistrict"), flags);
				            srvAddMbo.setValue("county", serviceAddressMbo.getString("county"), flags);
				            srvAddMbo.setValue("stateprovince", serviceAddressMbo.getString("stateprovince"), flags);
				            srvAddMbo.setValue("postalcode", serviceAddressMbo.getString("postalcode"), flags);
				            srvAddMbo.setValue("country", serviceAddressMbo.getString("country"), flags);
				            srvAddMbo.setValue("geocode", serviceAddressMbo.getString("geocode"), flags);
				            srvAddMbo.setValue("timezone", serviceAddressMbo.getString("timezone"), flags);
				            if(serviceAddressMbo.isNull("latitude")){
				            	srvAddMbo.setValueNull("latitude",flags);
							}
				            else{
				            	srvAddMbo.setValue("latitude", serviceAddressMbo.getString("latitude"), flags);
				            }
				            if(serviceAddressMbo.isNull("longitude")){
				            	srvAddMbo.setValueNull("longitude",flags);				            	
				            }
				            else{
				            	srvAddMbo.setValue("longitude", serviceAddressMbo.getString("longitude"), flags);
				            }
				            srvAddMbo.setValue("referencePoint", serviceAddressMbo.getString("referencePoint"), flags);
				            srvAddMbo.setValue("directions", serviceAddressMbo.getString("directions"), flags);
				            srvAddMbo.setValue("directions_longdescription", serviceAddressMbo.getString("directions_longdescription"), flags);
				            
				            srvAddMbo.setValue("addressFromLoc",addressFromLoc, flags);
				            srvAddMbo.setValue("ancestorsAddress",ancestorsAddress, flags);

				            // Set the orgid based on the service address orgid
				            srvAddMbo.setValue("orgid", serviceAddressMbo.getString("orgid"), flags);
				            srvAddMbo.setValue("description", serviceAddressMbo.getString("description"), flags);
				            srvAddMbo.setValue("description_longdescription", serviceAddressMbo.getString("description_longdescription"), flags);
				            srvAddMbo.setValue("staddrnumber", serviceAddressMbo.getString("staddrnumber"), flags);
				    		srvAddMbo.setValue("staddrdirprfx", serviceAddressMbo.getString("staddrdirprfx"), flags);
				    		srvAddMbo.setValue("staddrstreet", serviceAddressMbo.getString("staddrstreet"), flags);
				    		srvAddMbo.setValue("staddrsttype", serviceAddressMbo.getString("staddrsttype"), flags);
				    		srvAddMbo.setValue("staddrdirsfx", serviceAddressMbo.getString("staddrdirsfx"), flags);
				    		srvAddMbo.setValue("staddrunitnum", serviceAddressMbo.getString("staddrunitnum"), flags);

						}							
					}
				}
			}
			// The set always ends with exactly one record, a blank one when no address was found,
			// so the dialog always has a current record.
			if(getMbo(0)==null){
				add();
			}
			return getMbo(0);
		}
		return null;
	}

	/**
	 * Attempts to retrieve a service address code from an ancestor.  If the location has no service address
	 * code, its parents are checked, then their parents, and so on, until the chain is exhausted.
	 * @param locationMbo
	 * @return the location carrying the service address code
	 * @throws RemoteException
	 * @throws MXException
	 */
	public MboRemote getServiceAddressCodeFromAncestor(Location locationMbo) throws RemoteException, MXException{
		String srvAddCode = null;		
		MboRemote mboRemote = null;
		Location locWithSrvAddCode=locationMbo;
		
		if (locWithSrvAddCode !=null){
			// A location with its own non-blank code is returned as it is, without looking at
			// parents.
			srvAddCode = locWithSrvAddCode.getString("ServiceAddressCode");
							
			if(srvAddCode==null || srvAddCode.trim().length()==0){
				MboSetRemote parents = locationMbo.getParents();
				int mbosetCount = parents.count();
				
				// Parents are checked in set order. The first parent with a code of its own is
				// returned at once, ahead of deeper ancestors of earlier parents.
				for(int i=0;i<mbosetCount;i++){
					mboRemote=parents.getMbo(i);
					
					if(mboRemote!=null){
						srvAddCode=mboRemote.getMboValueData("ServiceAddressCode").getData();						
						
						if(srvAddCode==null || srvAddCode.trim().length()==0){
							if(mboRemote==null) return null;
							// The recursive result is kept but the loop goes on, so a later parent
							// with its own code still wins. Otherwise the last recursive result is
							// returned.
							locWithSrvAddCode=(Location)getServiceAddressCodeFromAncestor((Location)mboRemote);
						}else{
							return mboRemote;
						}					
					}
				}			
			}
		}

		// Can be a location without a code. Example: a location with no code whose only parent has
		// no code and no parents returns that parent.
		return locWithSrvAddCode;
	}

}
