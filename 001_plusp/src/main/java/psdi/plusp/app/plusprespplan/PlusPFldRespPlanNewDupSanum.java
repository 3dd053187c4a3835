/*
 * Validates a proposed new response-plan number by querying PLUSPRESPPLAN for an existing row
 * whose sanum equals it, and rejects the value if such a row exists.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldRespPlanNewDupSanum extends MboValueAdapter {
    public PlusPFldRespPlanNewDupSanum(MboValue mbv) {
        super(mbv);
    }

    public void validate() throws MXException, RemoteException {
        super.validate();
        // An empty value has nothing to check, so it passes.
        if (getMboValue().isNull())
            return;

        MboRemote mbo = getMboValue().getMbo();
        MboRemote owner = mbo.getOwner();

        MboSetRemote rpSet = MXServer.getMXServer().getMboSet("PLUSPRESPPLAN", mbo.getUserInfo());

        // For example, a newdupsanum of RP100 selects response plans with sanum = 'RP100'; reset
        // runs the query so that isEmpty reflects the new where clause.
        rpSet.setWhere(new SqlFormat(mbo, "sanum=:newdupsanum").format());
        rpSet.reset();

        if (!rpSet.isEmpty()) {
            // The message parameter joins the owner's sanum field title and the entered value, for
            // example "Agreement=RP100".
            Object params[] = { owner.getMboValueInfoStatic("sanum").getTitle() + "=" + getMboValue().getString() };
            throw new MXApplicationException("system", "duplicatekey", params);
        }
    }
}
