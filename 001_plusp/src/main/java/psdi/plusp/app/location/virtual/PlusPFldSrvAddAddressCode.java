/*
 * Validates a service address code against PLUSPSERVADDR, matching on orgid and addresscode. After
 * a valid entry, it hands the edited record and a flag value to its owning location's
 * setupServiceAddressCode.
 */
package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.app.location.Location;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusp.app.location.PlusPLocationRemote;
import psdi.util.MXException;

/**
 * Field validation for service address code field.
 */
public class PlusPFldSrvAddAddressCode extends MAXTableDomain {
	Location locationMbo;
	PlusPSrvAdd srvAddMbo;
	PlusPSrvAddSet srvAddMboSet;

	/**
	 * Constructor
	 * 
	 * @param mbv
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusPFldSrvAddAddressCode(MboValue mbv) throws MXException,
			RemoteException {
		super(mbv);
		// The relationship binds the record's own orgid, so the same code under another
		// organization is not a match.
		setRelationship("PLUSPSERVADDR", "orgid=:orgid and addresscode=:addresscode");
		addConditionalListWhere("orgid", "1", "orgid=:orgid");
		String target[] = { "orgid", "addresscode" };
		String source[] = { "orgid", "addresscode" };
		// A value picked from the lookup is copied back into the orgid and addresscode fields of
		// the same names.
		setLookupKeyMapInOrder(target, source);
		setErrorMessage("site", "InvalidAddressCode");
	}

	public void action() throws MXException, RemoteException {
		super.action();
		
		MboValue srvAddCode = getMboValue();
		
		if (srvAddCode != null){
			// The owner is cast to PlusPLocationRemote, so this record must belong to a location
			// object that implements it.
			PlusPLocationRemote locationMbo = (PlusPLocationRemote) getMboValue().getMbo().getOwner();
			if(locationMbo!=null){
				long flags = 3L;
				MboRemote mboRemote = getMboValue().getMbo();
				
				locationMbo.setupServiceAddressCode(mboRemote,flags);			
			}
		}
	}
}
