/*
 * Validates applyjobplanid against JOBPLAN by jobplanid and copies jobplanid back into
 * applyjobplanid on a pick.
 */
package psdi.plusp.app.plusprespplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusPFldJobPlanID extends MAXTableDomain {

    public PlusPFldJobPlanID(MboValue mbv) {
        super(mbv);
        setRelationship("JOBPLAN", "jobplanid=:applyjobplanid");
        setLookupKeyMapInOrder(new String[] { "applyjobplanid" }, new String[] { "jobplanid" });
    }
}
