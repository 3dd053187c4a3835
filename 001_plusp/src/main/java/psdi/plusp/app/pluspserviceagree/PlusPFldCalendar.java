/*
 * Looks up a calendar by calendar number and calendarorgid. Validation is refused while that
 * organization is empty, and the shift is cleared whenever the calendar changes.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.calendar.FldCalNum;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldCalendar extends FldCalNum
{
    /**
     * These hold attribute names: shift is the field cleared on change, and orgid names
     * calendarorgid, which the list and the relationship filter by.
     */
    private String shift = "shift";
    private String orgid = "calendarorgid";

    public PlusPFldCalendar(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);

        String[] target = { orgid, "calendar" };

        clearConditionalListWhere();
        addConditionalListWhere(orgid, "1", new StringBuffer().append("orgid=:").append(orgid).toString());

        // With those names the relationship reads calnum=:calendar and orgid = :calendarorgid, and
        // the lookup copies orgid into calendarorgid and calnum into calendar.
        setRelationship("CALENDAR", new StringBuffer().append("calnum=:").append(target[1]).append(" and orgid = :")
                .append(orgid).toString());

        String[] source = { "orgid", "calnum" };
        setLookupKeyMapInOrder(target, source);
    }

    public void validate() throws MXException, RemoteException
    {
        // The organization check runs before the parent validation, so an empty calendarorgid
        // yields orgEmpty; an empty calendar skips the check.
        if (!getMboValue().isNull())
            checkCalcOrg();
        super.validate();
    }

    private void checkCalcOrg() throws MXException, RemoteException
    {
        if (getMboValue().getMbo().isNull(orgid))
            throw new MXApplicationException("sla", "orgEmpty");
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        getMboValue().getMbo().setValueNull(shift, 11L);
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        return super.getList();
    }
}
