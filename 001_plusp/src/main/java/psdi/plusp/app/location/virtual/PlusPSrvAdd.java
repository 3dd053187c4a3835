package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Non persistent MBO to duplicate the functionality of Location.LOCATION MBO for setup of service addresses
 */
public class PlusPSrvAdd extends NonPersistentMbo implements PlusPSrvAddRemote {
	private String streetAddDetailsMaxvars;
	
	/**
	 * Constructor
	 * 
	 * @param ms
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPSrvAdd(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void init() throws MXException {
		super.init();
		
		/**
		 *  The address fields start out read only. When street address details
		 *  are required, the address code is left editable and the description
		 *  and street address are locked as well.
		 */
		try {
			setReadOnlyFlagsToAddressInformation(true);
			// Read again on every init, so a change to the system variable applies to the next
			// record created.
			streetAddDetailsMaxvars=getMboServer().getMaxVar().getString("PLUSPSTREETADDRDET", "");
			
			// Only the exact value "REQUIRED" applies these flags. Any other value leaves the
			// flags set by setReadOnlyFlagsToAddressInformation.
			if(streetAddDetailsMaxvars != null && 
					streetAddDetailsMaxvars.equals("REQUIRED"))
			{
				setFieldFlag("addressCode",7L,false);
				setFieldFlag("description",7L,true);
				setFieldFlag("description_longdescription",7L,true);
				setFieldFlag("streetAddress",7L,true);
			}
			
		} catch (RemoteException e) {
			// init may only throw MXException, so the remote failure is rethrown as a system
			// message.
			MXApplicationException mxae = new MXApplicationException("system", "remoteexception");
            throw mxae;
		}
	}
	
	/**
	 * Copies the street address fields from the given address
	 * @param address
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void buildStreetAddress(MboRemote address) throws MXException, RemoteException {
		// Copies the composed streetaddress as well as its parts, so the two stay consistent.
		long flags = 11L;
		
		setValue("staddrnumber", address.getString("staddrnumber"), flags);
		setValue("staddrdirprfx", address.getString("staddrdirprfx"), flags);
		setValue("staddrstreet", address.getString("staddrstreet"), flags);
		setValue("staddrsttype", address.getString("staddrsttype"), flags);
		setValue("staddrdirsfx", address.getString("staddrdirsfx"), flags);
		setValue("staddrunitnum", address.getString("staddrunitnum"), flags);		
		setValue("streetaddress", address.getString("streetaddress"), flags);		
	}

	public void setupFieldsForNewServiceAddress() throws MXException, RemoteException{
		// Unlocks first and relocks afterwards. streetAddress is in the unlocked list, so the
		// REQUIRED locks must come second or streetAddress would stay editable.
		setReadOnlyFlagsToAddressInformation(false);
		streetAddDetailsMaxvars=getMboServer().getMaxVar().getString("PLUSPSTREETADDRDET", "");
		if(streetAddDetailsMaxvars != null && 
				streetAddDetailsMaxvars.equals("REQUIRED"))
		{
			setFieldFlag("addressCode",7L,false);
			setFieldFlag("description",7L,true);
			setFieldFlag("description_longdescription",7L,true);
			setFieldFlag("streetAddress",7L,true);
		}

	}
	private void setReadOnlyFlagsToAddressInformation(boolean flag) throws MXException{
		String[] srvAddFields={"addressLine2","addressLine3","city","regionDistrict","county","stateProvince","postalCode","country",
				"geoCode","timeZone","latitude","longitude","streetAddress","referencePoint","directions","directions_longdescription"};
		setFieldFlag(srvAddFields,7L,flag);		
	}
}
