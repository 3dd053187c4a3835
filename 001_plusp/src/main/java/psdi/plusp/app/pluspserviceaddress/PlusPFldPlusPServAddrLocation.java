package psdi.plusp.app.pluspserviceaddress;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * The field is validated against the LOCATIONS table by location and site.
 * The lookup is limited to the organization and fills both the location
 * and the locsiteid fields of the same mbo.
 */
public class PlusPFldPlusPServAddrLocation extends MAXTableDomain {

    public PlusPFldPlusPServAddrLocation(MboValue mbv) throws MXException, RemoteException {
        super(mbv);
        // The location must exist at the site held in locsiteid, not at the record's own site.
        setRelationship("LOCATIONS","siteid=:locsiteid and location = :location");
        // The lookup is limited to the record's organization under condition "1".
        addConditionalListWhere("orgid", "1", "orgid=:orgid");
        
        String [] target = {"location","locsiteid"};
        String [] source = {"location","siteid"};
        
        // Targets and sources pair by position: picking a location also fills locsiteid from its
        // siteid.
        setLookupKeyMapInOrder(target, source);
        
    }
}
