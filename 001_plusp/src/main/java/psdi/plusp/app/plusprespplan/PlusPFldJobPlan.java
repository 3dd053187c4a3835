/*
 * Job-plan number field that finds its plan through the stored applyjobplanid and lists only
 * active plans; a pick copies both jobplanid and jpnum. When a record loads, it fills the number
 * from the stored ID, and clearing the number also clears the ID.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJpnum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldJobPlan extends FldJpnum {

    public PlusPFldJobPlan(MboValue mbv) throws MXException {
        super(mbv);

        setRelationship("JOBPLAN", "jobplanid=:applyjobplanid");

        // Set a list where clause for the job plans
        setListCriteria("status in ("
                + getMboValue().getMbo().getMboServer().getMaximoDD().getTranslator().toExternalList("JOBPLANSTATUS", "ACTIVE") + ")");

        String target[] = { "applyjobplanid", "applyjobplan" };
        String source[] = { "jobplanid", "jpnum" };

        setLookupKeyMapInOrder(target, source);
    }

    @Override
    public void initValue() throws MXException, RemoteException {
        super.initValue();
        if (!getMboValue("applyjobplanid").isNull()) {
            // Takes the first row of the set that the relationship jobplanid=:applyjobplanid
            // returns.
            MboRemote jpRemote = getMboSet().getMbo(0);

            if (jpRemote != null) {
                // NOVALIDATION stops this display value from being validated again while the
                // record is loading.
                getMboValue().setValue(jpRemote.getString("jpnum"),
                        MboConstants.NOVALIDATION | MboConstants.NOACCESSCHECK);
            }
        }
    }

    @Override
    public void action() throws MXException, RemoteException {
        super.action();
        if (getMboValue().isNull()) {
            // Keeps the ID in step with the number, so an emptied number leaves no stale plan
            // reference.
            getMboValue("applyjobplanid").setValueNull(MboConstants.NOACCESSCHECK);
        }
    }
}
