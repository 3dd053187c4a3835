/*
 * Holds the street-address parts of a location's service address on a non-persistent record. On
 * init, these fields' editability follows the ADDRESSLINE2 field of the owner's current
 * PLUSPSRVADD record, or of that set's zombie when there is no current record. On add, the record
 * takes orgid from the owner, then copies the code, description and street parts from the current
 * service address.
 */
package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusPSrvAddStreet extends NonPersistentMbo implements PlusPSrvAddStreetRemote {
	public PlusPSrvAddStreet(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void init() throws MXException {
		super.init();
		try {
			MboRemote owner = getOwner();
			
			// Only owners based on LOCATIONS get their flags changed; under any other owner the
			// fields keep their defaults.
			if (owner.isBasedOn("LOCATIONS")) {
				MboSetRemote srvAddSet = owner.getMboSet("PLUSPSRVADD");
				MboRemote srvAdd = srvAddSet.getMbo();
				
				if (srvAdd == null) {
					srvAdd = srvAddSet.getZombie();
				}
				
				// ADDRESSLINE2 acts as the indicator: when the service address's general fields
				// are locked, the street parts are locked as well, and otherwise they are
				// unlocked.
				if (srvAdd.getMboValueData("ADDRESSLINE2").isReadOnly()) {
					setReadOnlyFlagsToStreetAddress(true);
				}
				else {
					setReadOnlyFlagsToStreetAddress(false);
				}
			}
		}
		catch (RemoteException e) {
			// A remote failure is only printed, so init returns without setting the street field
			// flags.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the read only flags for the street address fields
	 * @param flag
	 * @throws MXException
	 */
	private void setReadOnlyFlagsToStreetAddress(boolean flag) throws MXException {
		String[] srvAddFields = { "staddrnumber", "staddrdirprfx", "staddrstreet", "staddrsttype", "staddrdirsfx", "staddrunitnum" };
		
		setFieldFlag(srvAddFields, 7L, flag);		
	}
	
	/**
	 * Overrides add to populate the virtual street address fields.
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		
		// Default the orgid from the owner
		MboRemote owner = getOwner();
		
		if ( owner != null ) {
			// orgid is set before the LOCATIONS check, so each new record carries the owner's
			// organization even when there is nothing else to copy.
			setValue("orgid",owner.getString("orgid"),2L);
			
			if(owner.isBasedOn("LOCATIONS")) {
				MboRemote srvAdd = owner.getMboSet("PLUSPSRVADD").getMbo();
				
				// The owner may have no current service address
				if(srvAdd != null)
				{
					long flags = 11L;
					
					setValue("addresscode", srvAdd.getString("addresscode"), flags);
					setValue("description", srvAdd.getString("description"), flags);
					setValue("description_longdescription", srvAdd.getString("description_longdescription"), flags);
					
					setValue("staddrnumber", srvAdd.getString("staddrnumber"), flags);
					setValue("staddrdirprfx", srvAdd.getString("staddrdirprfx"), flags);
					setValue("staddrstreet", srvAdd.getString("staddrstreet"), flags);
					setValue("staddrsttype", srvAdd.getString("staddrsttype"), flags);
					setValue("staddrdirsfx", srvAdd.getString("staddrdirsfx"), flags);
					setValue("staddrunitnum", srvAdd.getString("staddrunitnum"), flags);
				}
			}
		}
	}
}
