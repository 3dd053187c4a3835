package psdi.plusp.app.pluspserviceaddress;

import psdi.mbo.ALNDomain;
import psdi.mbo.MboValue;

/**
 * The field has been customized to autopopulate the SRVADDRSTATE 
 * table available in the building block with the ALNDOMAIN provided.
 * To avoid the showing of all the records on lookup the where condition 
 * has been defined so that the records shown in the lookup are only from 
 * the domainid specified.
 */
public class PlusPFldStateProvince extends ALNDomain {

    public PlusPFldStateProvince(MboValue mbv) {
        super(mbv);
        
        // The same clause both validates the value and limits the lookup to PLUSPSTATEPROVINCE
        // entries.
        String whereClause = "domainid = 'PLUSPSTATEPROVINCE'";
        setRelationship("ALNDOMAIN",whereClause);
        String [] source = {"value", "description"};
        String [] target = {"stateprovince", "SRVADDRSTATE.description"};
        // Targets and sources pair by position: value fills stateprovince, and description fills
        // the related SRVADDRSTATE description.
        setLookupKeyMapInOrder(target, source);
        setListCriteria(whereClause);
        
    }
}
