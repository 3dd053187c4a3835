/*
 * Validates assignownergroup against the PERSONGROUP table and copies persongroup back into
 * assignownergroup on a pick. After each change it clears assignowner, the reverse of what
 * PlusPFldAssignOwner does for the group field.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldAssignOwnerGroup extends MAXTableDomain {

    public PlusPFldAssignOwnerGroup(MboValue mbv) {
        super(mbv);
        setRelationship("PERSONGROUP", "persongroup=:assignownergroup");
        String[] target = { "assignownergroup" };
        String[] source = { "persongroup" };
        setLookupKeyMapInOrder(target, source);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        // Skipping validation and actions keeps the cleared owner field from triggering its own
        // action, which would clear this group field again.
        getMboValue().getMbo().setValue("assignowner", "",
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION); // null
                                                                                     // out
                                                                                     // other
                                                                                     // person
    }

}
