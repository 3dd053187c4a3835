/*
 * Validates assignvendor against companies in the record's organization, lists only companies of
 * type 'V', and copies both orgid and company back on a pick.
 */
package psdi.plusp.app.plusprespplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldAssignVendor extends MAXTableDomain {

    public PlusPFldAssignVendor(MboValue mbv) {
        super(mbv);
        setRelationship("COMPANIES", "orgid=:orgid and company=:assignvendor");
        setListCriteria("type = 'V'");
        String target[] = { "orgid", "assignvendor" };
        String source[] = { "orgid", "company" };
        setLookupKeyMapInOrder(target, source);
    }
}
