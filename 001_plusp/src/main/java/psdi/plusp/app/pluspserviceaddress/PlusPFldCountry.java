package psdi.plusp.app.pluspserviceaddress;

import psdi.mbo.ALNDomain;
import psdi.mbo.MboValue;

/**
* The field has been customized to autopopulate the SRVADDRCOUNTRY 
* table available in the building block with the ALNDOMAIN provided.
* To avoid the showing of all the records on lookup the where condition has been defined so that the records shown 
* in the lookup are only from the domainid specified.
 */
public class PlusPFldCountry extends ALNDomain {

    public PlusPFldCountry(MboValue mbv) {
        super(mbv);
        
        // The same clause both validates the value and limits the lookup, so only
        // PLUSPCOUNTRYCODES entries are accepted or listed.
        String whereClause = "domainid = 'PLUSPCOUNTRYCODES'";
        setRelationship("ALNDOMAIN",whereClause);
        
        String [] source = {"value", "description"};
        String [] target = {"country", "SRVADDRCOUNTRY.description"};
        // Targets and sources pair by position: value fills country, and description fills the
        // related SRVADDRCOUNTRY description.
        setLookupKeyMapInOrder(target, source);
        setListCriteria(whereClause);
        
    }
}
