/*
 * Validates calendarorgid against ORGANIZATION. Each change of this field clears shift and
 * calendar, and shift is editable only while an organization is set.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCalendarOrgId extends MAXTableDomain {

    public PlusPFldCalendarOrgId(MboValue mbv) {
        super(mbv);
        setRelationship("ORGANIZATION", "orgid=:calendarorgid");
        String[] targetKeys = { "calendarorgid" };
        String[] sourceKeys = { "orgid" };
        setLookupKeyMapInOrder(targetKeys, sourceKeys);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        // Shift and calendar are cleared on every change, whether a new organization is set or the
        // field is emptied.
        getMboValue("shift").setValueNull(MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        getMboValue("calendar").setValueNull(MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        Mbo mbo = getMboValue().getMbo();
        boolean readonly = false;
        // An empty organization makes shift read-only; any non-empty organization makes it
        // editable again.
        if (getMboValue().isNull()) {
            readonly = true;
        }
        mbo.setFieldFlag("shift", MboConstants.READONLY, readonly);
    }

}
