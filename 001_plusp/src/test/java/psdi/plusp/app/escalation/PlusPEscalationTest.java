/*
 * Drives the escalation application's bean through session events, the way the UI does: INSERT,
 * setting values, child beans for reference points, notifications and group members, and SAVE. It
 * then checks the records and cron task instances that result. Setup saves three customers, a
 * SETVALUE action that renames a customer, and a group holding that action. An escalation is first
 * run directly through EscalationTask, and the test checks the renamed customers and the
 * communication log. Other tests cover switching the on-demand flag, the external event, copying a
 * shared action group when a member is added, and the condition written by the expression builder.
 */
package psdi.plusp.app.escalation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.app.escalation.engine.EscalationTask;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.common.PlusPSQLExpressionBuilderBean;
import psdi.plusp.webclient.beans.pluspesc.PlusPEscalationAppBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/** On-demand escalations made in the escalation application and run by the escalation task. */
class PlusPEscalationTest
{
    static MXServer server;

    @BeforeAll
    static void start() throws Exception
    {
        // This class gets its own in-memory database URL; it is set before the server starts so
        // the server uses it.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:job15esc;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        MboSetRemote customers = server.getMboSet("PLUSPCUSTOMER", server.getSystemUserInfo());
        for (String c : new String[] {"EC1", "EC2", "XC3"})
        {
            MboRemote cust = customers.add();
            cust.setValue("customer", c);
            cust.setValue("name", "Customer " + c);
        }
        MboSetRemote actions = server.getMboSet("ACTION", server.getSystemUserInfo());
        add(actions, "SETNAME", "SETVALUE", "name", "Escalated");
        // SETNAME is saved before the group is added, so the group's member refers to a saved
        // action. The group then needs a second save.
        actions.save();
        add(actions, "ESCGRP", "GROUP", null, null).getMboSet("ACTIONGROUP").add().setValue("member", "SETNAME");
        actions.save();
        // EC1 and EC2 match the condition customer like 'EC%' used below, and XC3 does not, so XC3
        // shows the records the escalation leaves alone.
        customers.save();
    }

    /**
     * Builds an action on PLUSPCUSTOMER without saving it; the caller saves the set. Group actions
     * pass null for parameter and value.
     */
    static MboRemote add(MboSetRemote actions, String name, String type, String parameter, String value) throws Exception
    {
        MboRemote a = actions.add();
        a.setValue("action", name);
        a.setValue("type", type);
        a.setValue("objectname", "PLUSPCUSTOMER");
        a.setValue("parameter", parameter);
        a.setValue("value", value);
        return a;
    }

    /**
     * Each call opens a new application instance in the given session. The tests then add child
     * beans through session.getCurrentApp().
     */
    static PlusPEscalationAppBean open(SessionContext session) throws Exception
    {
        PlusPEscalationAppBean bean = new PlusPEscalationAppBean();
        new AppInstance(session, "ESCALATION", "ESCALATION", bean).open();
        return bean;
    }

    /**
     * Reads the saved escalation again from a new set, so a check sees the database and not the
     * bean's copy.
     */
    static MboRemote escalation(String name) throws Exception
    {
        MboSetRemote set = server.getMboSet("ESCALATION", server.getSystemUserInfo());
        set.setWhere("escalation = '" + name + "'");
        return set.getMbo(0);
    }

    @Test
    void onDemandEscalationForAProductAppRunsItsActionsAndNotifications() throws Exception
    {
        SessionContext session = new SessionContext(MXSession.getSession());
        PlusPEscalationAppBean bean = open(session);
        session.fireEvent("INSERT", null, null);
        bean.setValue("escalation", "ESC1");
        bean.setValue("objectname", "PLUSPCUSTOMER");
        bean.setValue("condition", "customer like 'EC%'");
        MboRemote esc = bean.getMbo();
        // A new escalation starts with source application ESCALATION. The list offers three
        // applications, and a name outside the list fails.
        assertEquals("ESCALATION", esc.getString("pluspsourceapp"));
        assertThrows(MXException.class, () -> bean.setValue("pluspsourceapp", "NOSUCHAPP"));
        MboSetRemote apps = esc.getList("pluspsourceapp");
        assertEquals(3, apps.count());
        bean.setValue("pluspsourceapp", "PLUSPRESP");
        bean.setValue("pluspondemand", "Y");

        // The reference point bean hangs off the main bean through ESCREFPOINT, and notifications
        // hang off the reference point through ESCNOTIFICATION. Rows added to them are saved with
        // the escalation.
        DataBean points = session.getCurrentApp().addBean("points", new DataBean(), bean, "ESCREFPOINT");
        points.addrow();
        points.setValue("action", "ESCGRP");
        DataBean notes = session.getCurrentApp().addBean("notes", new DataBean(), points, "ESCNOTIFICATION");
        notes.addrow();
        notes.setValue("roleid", "ACCOUNTMGR");
        // Once a role is set on the notification, templateid is read-only.
        assertTrue(((psdi.mbo.Mbo) notes.getMbo()).getMboValue("templateid").isReadOnly());
        notes.setValue("subject", "Customer escalated");
        session.fireEvent("SAVE", null, null);

        bean.setValue("active", "Y");
        // Saving with active set to Y leaves the cron instance ESCESC1 inactive for this on-demand
        // escalation.
        session.fireEvent("SAVE", null, null);
        MboRemote instance = esc.getMboSet("$ci", "CRONTASKINSTANCE", "instancename = :instancename").getMbo(0);
        assertEquals("ESCESC1", instance.getString("instancename"));
        assertEquals(false, instance.getBoolean("active"));

        // The on-demand event followed by a save leaves the saved escalation inactive.
        session.fireEvent("PLUSPEDESC", null, null);
        session.fireEvent("SAVE", null, null);
        assertEquals(false, escalation("ESC1").getBoolean("active"));

        EscalationTask task = new EscalationTask();
        task.setUserInfo(server.getSystemUserInfo());
        // The task is run directly with the escalation's instance name, so the test does not wait
        // for a schedule.
        task.performTask("ESCALATION", escalation("ESC1").getString("instancename"));
        MboSetRemote customers = server.getMboSet("PLUSPCUSTOMER", server.getSystemUserInfo());
        customers.setOrderBy("customer");
        assertEquals("Escalated", customers.getMbo(0).getString("name"));
        assertEquals("Escalated", customers.getMbo(1).getString("name"));
        // The rows are ordered EC1, EC2, XC3: the two matching customers are renamed and XC3 keeps
        // its name.
        assertEquals("Customer XC3", customers.getMbo(2).getString("name"));
        ResultSet rs = server.getDBConnection().createStatement().executeQuery(
                "select count(*), max(subject), max(sendto) from commlog where ownertable = 'PLUSPCUSTOMER'");
        rs.next();
        // Two log rows exist, one for each matching customer, and they carry the notification's
        // subject and role.
        assertEquals(2, rs.getInt(1));
        assertEquals("Customer escalated", rs.getString(2));
        assertEquals("ACCOUNTMGR", rs.getString(3));

        // the on-demand escalation is left out of the application's list
        assertEquals(0, open(new SessionContext(MXSession.getSession())).count());
    }

    @Test
    void onDemandSwitchesTheCronInstanceAndOnlyProductEscalationsGoExternal() throws Exception
    {
        SessionContext session = new SessionContext(MXSession.getSession());
        PlusPEscalationAppBean bean = open(session);
        session.fireEvent("INSERT", null, null);
        bean.setValue("escalation", "ESC2");
        bean.setValue("objectname", "PLUSPCUSTOMER");
        bean.setValue("pluspondemand", "N");
        MboRemote esc = bean.getMbo();
        // The instance name is ESC followed by the escalation name, so ESC2 gives ESCESC2. With
        // on-demand off, that cron instance is active.
        assertEquals("ESCESC2", esc.getString("instancename"));
        assertEquals(true, esc.getMboSet("$ci", "CRONTASKINSTANCE", "instancename = :instancename").getMbo(0).getBoolean("active"));
        bean.setValue("pluspondemand", "Y");
        session.fireEvent("SAVE", null, null);
        // After switching to on-demand and saving, the same instance reads inactive; a new
        // relationship name is used so the set is fetched again.
        assertEquals(false, esc.getMboSet("$ci2", "CRONTASKINSTANCE", "instancename = :instancename").getMbo(0).getBoolean("active"));

        // ESC2 keeps the default source application, and the external event fails with error key
        // notExternal.
        MXException notExternal = assertThrows(MXException.class, () -> session.fireEvent("PLUSPEDESC", null, null));
        assertEquals("notExternal", notExternal.getErrorKey());
        bean.setValue("active", "Y");
        // An active escalation cannot be deleted.
        assertThrows(MXException.class, () -> esc.delete());
    }

    @Test
    void aMemberAddedToAGroupThatAnotherEscalationUsesGoesToACopyOfTheGroup() throws Exception
    {
        MboSetRemote actions = server.getMboSet("ACTION", server.getSystemUserInfo());
        add(actions, "SETNOTE", "SETVALUE", "name", "Noted");
        // SHARED starts with SETNAME as its only member, and both escalations below use it.
        add(actions, "SHARED", "GROUP", null, null).getMboSet("ACTIONGROUP").add().setValue("member", "SETNAME");
        actions.save();
        SessionContext session = new SessionContext(MXSession.getSession());
        PlusPEscalationAppBean bean = open(session);
        DataBean points = session.getCurrentApp().addBean("points", new DataBean(), bean, "ESCREFPOINT");
        // The same points bean is reused. After each INSERT it adds a SHARED reference point for
        // the new escalation, so SHR1 and SHR2 are saved in that order.
        for (String name : new String[] {"SHR1", "SHR2"})
        {
            session.fireEvent("INSERT", null, null);
            bean.setValue("escalation", name);
            bean.setValue("objectname", "PLUSPCUSTOMER");
            bean.setValue("pluspondemand", "Y");
            points.addrow();
            points.setValue("action", "SHARED");
            session.fireEvent("SAVE", null, null);
        }
        // The members bean hangs off the current reference point, which is SHR2's because SHR2 was
        // inserted last.
        DataBean members = session.getCurrentApp().addBean("members", new DataBean(), points, "ACTIONGROUP");
        members.addrow();
        members.setValue("member", "SETNOTE");
        session.fireEvent("SAVE", null, null);
        // For each SHR escalation, the query returns its action and that action's members joined
        // with commas in sequence order. It sorts by escalation, so SHR1 comes first.
        ResultSet rs = server.getDBConnection().createStatement().executeQuery("select p.escalation, p.action, (select"
                + " listagg(member, ',') within group (order by sequence) from actiongroup g where g.action = p.action)"
                + " from escrefpoint p where p.escalation like 'SHR%' order by 1");
        rs.next();
        // SHR1 keeps SHARED with only SETNAME.
        assertEquals("SHARED SETNAME", rs.getString(2) + " " + rs.getString(3));
        rs.next();
        assertNotEquals("SHARED", rs.getString(2));
        // SHR2 now points to another action whose members are the copied SETNAME followed by the
        // added SETNOTE.
        assertEquals("SETNAME,SETNOTE", rs.getString(3));
    }

    @Test
    void theExpressionBuilderWritesTheConditionTheDatabaseTakes() throws Exception
    {
        SessionContext session = new SessionContext(MXSession.getSession());
        PlusPEscalationAppBean bean = open(session);
        session.fireEvent("INSERT", null, null);
        bean.setValue("escalation", "EXP1");
        bean.setValue("objectname", "PLUSPCUSTOMER");
        session.fireEvent("selectvalue", null, "condition");
        DataBean builder = session.getCurrentApp().openDialog("expb", new PlusPSQLExpressionBuilderBean(), bean, "EXPBUILDER");
        builder.setValue("usersql", "nosuchcolumn = 1");
        // A condition with an unknown column fails on execute. The valid one is then written into
        // the escalation's condition field.
        assertThrows(MXException.class, () -> session.fireEvent("execute", "expb", null));
        builder.setValue("usersql", "customer like 'EC%'");
        session.fireEvent("execute", "expb", null);
        assertEquals("customer like 'EC%'", bean.getString("condition"));
    }
}
