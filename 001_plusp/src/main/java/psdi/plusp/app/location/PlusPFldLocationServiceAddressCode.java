/*
 * Field handler for a location's service address code. It narrows lookups to addresses in the
 * location's organization, and after the value changes it has the location's service address set
 * rebuild itself.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.app.location.FldLocationServiceAddressCode;
import psdi.app.location.Location;
import psdi.mbo.MboValue;
import psdi.plusp.app.location.virtual.PlusPSrvAdd;
import psdi.plusp.app.location.virtual.PlusPSrvAddSet;
import psdi.util.MXException;

public class PlusPFldLocationServiceAddressCode extends FldLocationServiceAddressCode 
{

	Location locationMbo;
	PlusPSrvAdd srvAddMbo;
    PlusPSrvAddSet srvAddMboSet;
	
	
	public PlusPFldLocationServiceAddressCode(MboValue mbv) throws MXException, RemoteException
    {
		super(mbv);
		// Clearing the inherited list criteria leaves the relationship and the orgid condition
		// below to filter the lookup.
		setListCriteria(null);
        
        setRelationship("PLUSPSERVADDR", "orgid = :orgid AND addresscode=:serviceaddresscode");
       	addConditionalListWhere("orgid","1","orgid = :orgid");
     	
		// The arrays pair by index: target orgid takes source orgid, and target serviceaddresscode
		// takes source addresscode.
		String[] target = {"orgid","serviceaddresscode"};
        String[] source = {"orgid","addresscode"};
        setLookupKeyMapInOrder(target, source);
     }
	
	public void action() throws MXException, RemoteException {
        super.action();
        MboValue srvAddCode = getMboValue();
        if (srvAddCode != null)
        {
            // The cast assumes the field sits on a Location record. setupServiceAddress runs after
            // super.action, so it sees the new code.
            locationMbo = (Location)srvAddCode.getMbo();
            srvAddMboSet = (PlusPSrvAddSet)locationMbo.getMboSet("PLUSPSRVADD");
            srvAddMboSet.setupServiceAddress();
        }
	}
}
