/*
 * Validates assignowner against the PERSON table, limits the lookup list to people whose status is
 * active, and copies personid back on a pick. After each change it clears assignownergroup.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldAssignOwner extends MAXTableDomain {

    public PlusPFldAssignOwner(MboValue mbv) throws MXException {
        super(mbv);
        setRelationship("PERSON", "personid = :assignowner");
        // Converts the internal ACTIVE value of PERSONSTATUS to its external value, because the
        // list criteria compares stored status text.
        String ACTIVE = mbv.getMbo().getTranslator().toExternalDefaultValue("PERSONSTATUS", "ACTIVE", mbv.getMbo());
        setListCriteria("status = '" + ACTIVE + "'");
        String target[] = { "assignowner" };
        String source[] = { "personid" };
        setLookupKeyMapInOrder(target, source);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        // Clears the group so that an owner picked here does not sit alongside a previously chosen
        // group.
        getMboValue().getMbo().setValue("assignownergroup", "",
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
    }
}
