/* Stand-in for the host platform's service level agreement object. */
package psdi.app.sla;

import java.util.Iterator;
import java.util.Vector;
import psdi.mbo.MboSetInfo;
import java.sql.SQLException;
import java.sql.Statement;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatusHandler;
import psdi.mbo.StatefulMbo;

public class SLA extends StatefulMbo implements SLARemote
{
    public SLA(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* A copy with the SLA's commitments, KPIs and the SLAs related under it, each tied to the copy's number. */
    public MboRemote duplicate() throws MXException, RemoteException
    {
        MboRemote copy = super.duplicate();
        String[][] children = {{"SLACOMMITMENTS", "slanum"}, {"SLAKPI", "slanum"}, {"RELATEDSLA", "parentslanum"}};
        for (String[] child : children)
        {
            MboSetRemote copies = copy.getMboSet(child[0]);
            getMboSet(child[0]).copy(copies);
            for (int i = 0; copies.getMbo(i) != null; i++)
            {
                copies.getMbo(i).setValue(child[1], copy.getString("slanum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
            }
        }
        return copy;
    }

    protected StatusHandler getStatusHandler()
    {
        return new SLAStatusHandler(this);
    }

    public String getStatusListName()
    {
        return "SLASTATUS";
    }

    /* Active when the internal status is ACTIVE. */
    public boolean isActive() throws MXException, RemoteException
    {
        return "ACTIVE".equals(getInternalStatus());
    }

    /* An active SLA is read-only except its status; otherwise every field is editable. */
    public void enableFields(String prevStatus) throws MXException, RemoteException
    {
        setFieldFlag(new String[] {"status"}, false, READONLY, isActive());
    }

    /* The calendar fields are editable only when state is true. */
    public void enableCalendarFields(boolean state) throws MXException, RemoteException
    {
        setFieldFlag(new String[] {"calcorgid", "calccalendar", "calcshift"}, READONLY, !state);
    }

    /* The condition must be a valid where clause on the SLA's object. */
    public void validateCriteria() throws MXException, RemoteException
    {
        MboSetInfo target = MXServer.getMXServer().getMaximoDD().getMboSetInfo(getString("objectname"));
        if (isNull("condition") || target == null)
        {
            return;
        }
        try (Statement st = MXServer.getMXServer().getDBConnection().createStatement())
        {
            st.executeQuery("select count(*) from " + target.getEntityName() + " where " + getString("condition")).close();
        }
        catch (SQLException e)
        {
            throw new MXApplicationException("sla", "invalidCondition", new Object[] {getString("condition")});
        }
    }

    /* An SLA with an escalation must name an escalation that exists. */
    public void validateEscalation() throws MXException, RemoteException
    {
        if (getMboValueInfoStatic("escalation") != null && !isNull("escalation")
                && getMboSet("$escalation", "ESCALATION", "escalation = :escalation").isEmpty())
        {
            throw new MXApplicationException("sla", "invalidEscalation", new Object[] {getString("escalation")});
        }
    }

    /* The status handler's part after it set the status: an SLA no longer active turns its escalation off when asked to. */
    public void changeStatus(String status, boolean deactivateEscalation) throws MXException, RemoteException
    {
        if (deactivateEscalation && !isActive() && !getMboSet("ESCALATION").isEmpty())
        {
            getMboSet("ESCALATION").getMbo(0).setValue("active", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }

    public Vector getSlaCalendarFields(boolean includeOrg)
    {
        Vector v = new Vector(java.util.List.of("calendar", "shift"));
        if (includeOrg)
        {
            v.add("calendarorgid");
        }
        return v;
    }

    public Vector getCalcCalendarFields(boolean includeOrg)
    {
        Vector v = new Vector(java.util.List.of("calccalendar", "calcshift"));
        if (includeOrg)
        {
            v.add("calcorgid");
        }
        return v;
    }

    public Vector getCalendarFields(boolean includeOrg)
    {
        Vector v = getSlaCalendarFields(includeOrg);
        v.addAll(getCalcCalendarFields(includeOrg));
        return v;
    }

    /* Clears the SLA calendar fields (calendarorgid) or the calculation ones (any other value). */
    public void resetCalendarFields(String whichOrg) throws MXException, RemoteException
    {
        Vector fields = whichOrg.equalsIgnoreCase("calendarorgid") ? getSlaCalendarFields(false) : getCalcCalendarFields(false);
        for (Iterator it = fields.iterator(); it.hasNext();)
        {
            setValueNull((String) it.next(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }

    /* The calendar organization defaults to the SLA's organization. */
    public void setOrgID() throws MXException, RemoteException
    {
        if (isNull("calendarorgid"))
        {
            setValue("calendarorgid", getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }
}
