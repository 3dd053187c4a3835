/*
 * Escalation-action field that behaves differently when the record's grandparent is a response
 * plan. In that case the lookup is limited to group actions for the parent's object name, and
 * initValue makes the field read-only while the plan is active or not yet saved. The action method
 * also rejects changes until the plan is saved. Otherwise it behaves like FldEscalationAction.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.app.escalation.FldEscalationAction;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.Translate;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldEscalationAction extends FldEscalationAction {

    public PlusPFldEscalationAction(MboValue mbv) throws RemoteException, MXException {
        super(mbv);
        // Starts from the record's direct owner; the next step climbs one more level.
        owner = getMboValue().getMbo().getOwner();

        if (owner != null) {
            // since we want owner, not the parent
            owner = owner.getOwner();
            if (owner != null && owner.isBasedOn("PLUSPRESPPLAN")) {
                isResponsePlanOwned = true;

                Translate tr = getMboValue().getMbo().getTranslator();
                // Yields the external values for the internal GROUP action type as a list that can
                // go straight inside the in clause.
                String type = tr.toExternalList("ACTIONTYPE", "GROUP");
                String objname = getMboValue().getMbo().getOwner().getString("objectname");

                // For example, an objectname of WORKORDER gives objectname = 'WORKORDER' and type
                // in (the GROUP values).
                setListCriteria("objectname = '" + objname + "' and type in (" + type + ")");
            }
        }
    }

    /**
     * Holds the grandparent record once the constructor has run; it is null when there is none.
     */
    private MboRemote owner;
    /**
     * Set only in the constructor, and true only when the grandparent is based on PLUSPRESPPLAN;
     * every branch in this class depends on it.
     */
    boolean isResponsePlanOwned = false;

    @Override
    public void initValue() throws MXException, RemoteException {
        super.initValue();
        if (isResponsePlanOwned) {
            setWritable();
        }
    }

    @Override
    public void action() throws MXException, RemoteException {
        super.action();
        if (isResponsePlanOwned) {
            // An unsaved plan raises pluspservprov saveBeforeAddActionGroup after super.action has
            // already run.
            if (owner.toBeAdded()) {
                throw new MXApplicationException("pluspservprov", "saveBeforeAddActionGroup");
            }
        }
    }

    /**
     * Makes the value read-only while the response plan is active or not yet saved.
     */
    private void setWritable() throws RemoteException, MXException {
        // Only reached when isResponsePlanOwned is true, so owner is non-null here and is assumed
        // to implement PlusPServiceAgreementRemote.
        PlusPServiceAgreementRemote responsePlan = (PlusPServiceAgreementRemote) owner;
        getMboValue().setFlag(MboConstants.READONLY, responsePlan.isActive() || responsePlan.toBeAdded());
    }
}
