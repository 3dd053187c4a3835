/*
 * Field class checking enteredby against PERSON by personid; the lookup list leaves out persons
 * whose status is the value mapped to INACTIVE in the PERSONSTATUS domain.
 */
package psdi.plusp.app.pluspso;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldEnteredBy extends MAXTableDomain {

	public PlusPFldEnteredBy(MboValue mbv) {
		super(mbv);
        setRelationship("PERSON","personid=:enteredby");
        setListCriteria("status<> (select value from synonymdomain where maxvalue='INACTIVE' and domainid='PERSONSTATUS')");
        // setup lookupkeymap
        String target[] = {"enteredby"};
        String source[] = {"personid"};
        setLookupKeyMapInOrder(target,source);
	}

}
