/*
 * Builds response plans in their application, applies them to service requests opened in the
 * ticket application, and checks the plan rules on deleting, status and fields through the plan
 * set directly, against an in-memory H2 database. Setup inserts by SQL the people, group, job
 * plan, vendor, template, classes, customers and action group that the plans refer to. Plans holds
 * one open plan application and its session; ticket opens a new ticket application per call and
 * fires the apply event at it; plan and savedTicket work through sets without the screens.
 * Database results are read back as single values with one.
 */
package psdi.plusp.app.plusprespplan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static psdi.plusp.app.pluspcust.CustomerTest.one;
import static psdi.plusp.app.pluspcust.CustomerTest.sql;
import static org.junit.jupiter.api.Assertions.assertThrows;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.common.PlusPApplier;
import psdi.plusp.webclient.beans.common.PlusPTicketAppBean;
import psdi.plusp.webclient.beans.pluspresp.PlusPDupRespPlanBean;
import psdi.plusp.webclient.beans.pluspresp.PlusPResponsePlanAppBean;
import psdi.plusp.webclient.beans.pluspresp.PlusPResponsePlanDataBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.ChangeStatusBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/* Response plans made in their application and applied to tickets from the ticket application. */
class ResponsePlanTest
{
    @BeforeAll
    static void start() throws Exception
    {
        System.setProperty("mxe.db.url", "jdbc:h2:mem:plusp_rp;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        // CL2 gets CL1 as ancestor, so a plan on CL1 covers CL2 tickets but not CL3 ones; RPGROUP
        // is an action group whose one member, URGENT, sets internalpriority on a service request.
        sql("insert into person (personuid, personid, status) values (1, 'JONES', 'ACTIVE')",
            "insert into persongroup (persongroupid, persongroup) values (1, 'DESK')",
            "insert into jobplan (jobplanid, jpnum, status) values (7, 'JP1', 'ACTIVE')",
            "insert into companies (companiesid, company, orgid, type) values (1, 'FIXIT', 'ORG1', 'V')",
            "insert into tktemplate (tktemplateid, templateid, class, description) values (1, 'T100', 'SR', 'Printer out of order')",
            "insert into classstructure (classstructureuid, classstructureid, classificationid) values (1, 'CL1', 'IT'), (2, 'CL2', 'PRINTER'),"
                + " (3, 'CL3', 'NETWORK')",
            "insert into classancestor (classancestorid, classstructureid, ancestor) values (1, 'CL2', 'CL1')",
            "insert into pluspcustomer (customer, status, pluspcustomerid) values ('ACME', 'ACTIVE', 1), ('BETA', 'ACTIVE', 2),"
                + " ('DELTA', 'ACTIVE', 3)",
            "insert into action (actionid, action, type, objectname, parameter, value) values (1, 'URGENT', 'SETVALUE', 'SR',"
                + " 'internalpriority', '1'), (2, 'RPGROUP', 'GROUP', 'SR', null, null)",
            "insert into actiongroup (actiongroupid, action, member, sequence) values (1, 'RPGROUP', 'URGENT', 1)");
    }

    /* The response plan application, opened as the UI opens it. */
    static class Plans
    {
        final PlusPResponsePlanAppBean app = new PlusPResponsePlanAppBean();
        final SessionContext sc = new SessionContext(MXSession.getSession());
        final AppInstance ai = new AppInstance(sc, "PLUSPRESP", "PLUSPRESPPLAN", app);
        int beans;

        Plans() throws Exception
        {
            // Only plans numbered RP% are listed, keeping other tests' DL plans out of the list
            // and out of row 0.
            app.setAppWhere("sanum like 'RP%'");
            ai.open();
        }

        DataBean bean(DataBean bean, DataBean parent, String relationship) throws Exception
        {
            // Numbered ids keep each added bean distinct within the instance.
            return ai.addBean("b" + ++beans, bean, parent, relationship);
        }

        /* A new plan for service requests with the given fields. */
        void add(String sanum, String... values) throws Exception
        {
            // The insert makes a new record current, and the remaining values arrive as
            // field-value pairs.
            sc.fireEvent("INSERT", null, null);
            app.setValue("sanum", sanum);
            app.setValue("objectname", "SR");
            app.setValue("orgid", "ORG1");
            for (int i = 0; i < values.length; i += 2)
                app.setValue(values[i], values[i + 1]);
        }

        void status(String status) throws Exception
        {
            // The dialog works on the plan that is current when it opens.
            DataBean dialog = ai.openDialog("status" + ++beans, new ChangeStatusBean(), app, "PLUSPRPCHANGESTATUS");
            dialog.setValue("status", status);
            sc.fireEvent("execute", dialog.getId(), null);
        }
    }

    /* A new service request in the ticket application; the response plan is applied from its action. */
    static MboRemote ticket(String customer, String classification, String priority) throws Exception
    {
        PlusPTicketAppBean app = new PlusPTicketAppBean();
        AppInstance ai = new AppInstance(new SessionContext(MXSession.getSession()), "PLUSPSR", "SR", app);
        ai.open();
        // Inserts through the bean; the applier bean has no relationship, so it works on the
        // ticket itself.
        app.INSERT();
        app.setValue("siteid", "S1");
        app.setValue("orgid", "ORG1");
        app.setValue("pluspcustomer", customer);
        app.setValue("classstructureid", classification);
        app.setValue("internalpriority", priority);
        ai.addBean("applyrp", new PlusPApplier(), app, null);
        // The plan is looked up and applied to the ticket before it is ever saved.
        ai.getSessionContext().fireEvent("applyrp", "applyrp", null);
        return app.getMbo();
    }

    @Test
    void plansAreMadeActivatedDuplicatedAndAppliedToTickets() throws Exception
    {
        Plans plans = new Plans();
        // RPA covers its listed customers, class CL1 and below, and internal priority 2 or less;
        // it assigns an owner, a vendor and template T100.
        plans.add("RPA", "description", "Printers of Acme", "ranking", "1", "classstructureid", "CL1", "intpriorityeval",
                "LESSOREQUAL", "intpriorityvalue", "2", "assignowner", "JONES", "assignvendor", "FIXIT", "applytktemplate", "T100");
        // Reference points hang under the plan's escalation, and the action is chosen on a point.
        DataBean escalation = plans.bean(new DataBean(), plans.app, "ESCALATION");
        DataBean points = plans.bean(new PlusPResponsePlanDataBean(), escalation, "ESCREFPOINT");
        // an action group cannot be looked up before the plan has its escalation, made when it is saved
        plans.sc.fireEvent("selectvalue", points.getId(), "action");
        // The refusal comes back as a session message, and a lookup event is queued instead of the
        // lookup running.
        assertEquals("cannotSelectActionGroupBeforeSave", plans.sc.getMessages().get(0).getErrorKey());
        assertEquals("lookup_action", plans.sc.getQueuedEvents().get(0).getTargetId());
        // Saving makes the escalation, after which the action group can be set on the point.
        plans.sc.fireEvent("SAVE", null, null);
        plans.bean(new DataBean(), plans.app, "PLUSPCUSTRP").addrow();
        // The customer row added through the table bean is filled through the record.
        plans.app.getMbo().getMboSet("PLUSPCUSTRP").getMbo(0).setValue("customer", "ACME");
        points.setValue("action", "RPGROUP");
        plans.sc.fireEvent("SAVE", null, null);
        plans.status("ACTIVE");
        // a draft plan is not applied
        plans.add("RPB", "description", "Everyone else", "ranking", "2", "assignownergroup", "DESK");
        plans.sc.fireEvent("SAVE", null, null);
        // BETA is not listed on RPA and RPB is still a draft, so no plan matches.
        assertEquals("rpNotFound", assertThrows(MXException.class, () -> ticket("BETA", "CL2", "2")).getErrorKey());
        plans.status("ACTIVE");
        assertEquals("2", one("select count(*) from pluspservagree where sanum like 'RP%' and status = 'ACTIVE'"));
        // the change date of the dialog becomes the plan's status date
        assertEquals("2", one("select count(*) from pluspservagree where sanum like 'RP%' and statusdate is not null"));
        // Activating RPA also activates its escalation.
        assertEquals("1", one("select count(*) from escalation where active = 1 and escalation = "
                + "(select escalation from pluspservagree where sanum = 'RPA')"));

        MboRemote acme = ticket("ACME", "CL2", "2");
        // Every assignment of RPA reaches the ticket; the owner group stays empty, hence the
        // double space, and the description comes from template T100.
        assertEquals("RPA JONES FIXIT  T100 Printer out of order", acme.getString("pluspresponseplan") + " " + acme.getString("owner")
                + " " + acme.getString("vendor") + " " + acme.getString("ownergroup") + " " + acme.getString("templateid") + " "
                + acme.getString("description"));
        // The application is recorded against the ticket, whose internal priority now reads 1
        // although it was created with 2.
        assertEquals("RPA 1", one("select r.responseplan || ' ' || t.internalpriority from plusprprecords r join ticket t"
                + " on t.ticketuid = r.ownerid and r.ownertable = 'TICKET' where t.ticketuid = " + acme.getUniqueIDValue()));
        MboRemote beta = ticket("BETA", "CL2", "2");
        // RPB lists no customer and matches BETA's ticket, setting its owner group.
        assertEquals("RPB DESK", beta.getString("pluspresponseplan") + " " + beta.getString("ownergroup"));
        // outside RPA's priority or classification, Acme's tickets get RPB
        assertEquals("RPB", ticket("ACME", "CL2", "3").getString("pluspresponseplan"));
        assertEquals("RPB", ticket("ACME", "CL3", "2").getString("pluspresponseplan"));

        plans.app.setCurrentRow(0);
        assertEquals(2, plans.sc.fireEvent("DUPLICATE", null, null));
        // Row 0 of the filtered list is RPA, and the copy made from it keeps the customer row and
        // escalation action but starts as DRAFT.
        DataBean dup = plans.ai.openDialog("dup", new PlusPDupRespPlanBean(), plans.app, "PLUSPRESPDUP");
        dup.setValue("newdupsanum", "RPC");
        plans.sc.fireEvent("execute", "dup", null);
        assertEquals("RPC DRAFT ACME RPGROUP", one("select p.sanum || ' ' || p.status || ' ' || c.customer || ' ' || e.action"
                + " from pluspservagree p join pluspcustrp c on c.responseplan = p.sanum join escrefpoint e"
                + " on e.escalation = p.escalation where p.sanum = 'RPC'"));

        plans.app.setCurrentRow(0);
        // An active plan cannot go back to draft, and RPA keeps its status.
        MXException e = assertThrows(MXException.class, () -> plans.status("DRAFT"));
        assertEquals("cannotChangeStatusBackDraft", e.getErrorKey());
        assertEquals("ACTIVE", one("select status from pluspservagree where sanum = 'RPA'"));
    }

    /* A plan for service requests saved through its set, active when asked. */
    static PlusPResponsePlan plan(String sanum, String customer, boolean active) throws Exception
    {
        // Each plan gets ranking 1 and one customer row; it is saved as a draft first, then
        // activated and saved again when asked.
        MboSetRemote set = MXServer.getMXServer().getMboSet("PLUSPRESPPLAN", MXServer.getMXServer().getSystemUserInfo());
        PlusPResponsePlan plan = (PlusPResponsePlan) set.add();
        plan.setValue("sanum", sanum);
        plan.setValue("objectname", "SR");
        plan.setValue("ranking", 1);
        plan.getMboSet("PLUSPCUSTRP").add().setValue("customer", customer);
        set.save();
        if (active)
        {
            plan.changeStatus("ACTIVE", MXServer.getMXServer().getDate(), null);
            set.save();
        }
        return plan;
    }

    static MboRemote savedTicket(String customer) throws Exception
    {
        // A ticket with only a site and a customer, saved so a plan can be applied to it.
        MboSetRemote set = MXServer.getMXServer().getMboSet("SR", MXServer.getMXServer().getSystemUserInfo());
        MboRemote t = set.add();
        t.setValue("siteid", "S1");
        t.setValue("pluspcustomer", customer);
        set.save();
        return t;
    }

    static String refusal(Executable step)
    {
        return assertThrows(MXException.class, step).getErrorKey();
    }

    @Test
    void appliedActiveAndClosedRecordsAreRefused() throws Exception
    {
        PlusPResponsePlan delta = plan("DL1", "DELTA", true);
        // An active plan cannot be deleted.
        assertEquals("activeRPDelete", refusal(() -> delta.delete()));
        MboSetRemote plans = delta.getThisMboSet();
        MboRemote ticket = savedTicket("DELTA");
        // apply gives the applied plan numbers; here DL1, which lists DELTA and ranks 1, comes
        // first.
        assertEquals("DL1", ((PlusPResponsePlanSet) plans).apply(ticket)[0]);
        ticket.getThisMboSet().save();
        // Once the ticket is saved with a plan, a second application is refused.
        assertEquals("rpAlreadyApplied", refusal(() -> ((PlusPResponsePlanSet) plans).apply(ticket)));
        MboRemote closed = savedTicket("DELTA");
        // The status is set in memory only, bypassing the access check, and apply still refuses
        // the ticket.
        closed.setValue("status", "CLOSED", MboConstants.NOACCESSCHECK);
        assertEquals("rpSubjectClosed", refusal(() -> ((PlusPResponsePlanSet) plans).apply(closed)));

        delta.changeStatus("INACTIVE", MXServer.getMXServer().getDate(), null);
        plans.save();
        // An inactive plan that has been applied cannot be deleted either.
        assertEquals("appliedRPDelete", refusal(() -> delta.delete()));
        PlusPResponsePlan draft = plan("DL2", "DELTA", false);
        String escalation = draft.getString("escalation");
        // A draft that was never applied can be deleted, and the delete removes its escalation and
        // customer rows too, so all three counts read 0.
        draft.delete();
        draft.getThisMboSet().save();
        assertEquals("0 0 0", one("select (select count(*) from pluspservagree where sanum = 'DL2') || ' ' || (select count(*)"
                + " from escalation where escalation = '" + escalation + "') || ' ' || (select count(*) from pluspcustrp"
                + " where responseplan = 'DL2')"));
    }

    @Test
    void fieldsFollowTheObjectAndTheAssignments() throws Exception
    {
        PlusPResponsePlan plan = plan("DL3", "DELTA", false);
        // For service request plans the job plan field is read-only.
        assertEquals("readonly", refusal(() -> plan.setValue("applyjobplan", "JP1")));
        // Switching the object to work orders flips this: the template turns read-only and the job
        // plan becomes settable.
        plan.setValue("objectname", "WORKORDER");
        assertEquals("readonly", refusal(() -> plan.setValue("applytktemplate", "T100")));
        // Choosing from the lookup copies the job plan's id, 7, along with its number.
        plan.setValueFromLookup("applyjobplan", plan.getList("applyjobplan").getMbo(0));
        assertEquals("JP1 7", plan.getString("applyjobplan") + " " + plan.getString("applyjobplanid"));
        plan.setValue("assignowner", "JONES");
        // Owner and owner group exclude each other, so setting one clears the other.
        plan.setValue("assignownergroup", "DESK");
        assertEquals(" DESK", plan.getString("assignowner") + " " + plan.getString("assignownergroup"));
        plan.setValue("assignowner", "JONES");
        assertEquals("JONES ", plan.getString("assignowner") + " " + plan.getString("assignownergroup"));
        // The vendor is refused until the plan carries the vendor's organization.
        assertEquals("notvalid", refusal(() -> plan.setValue("assignvendor", "FIXIT")));
        plan.setValue("orgid", "ORG1");
        plan.setValue("assignvendor", "FIXIT");
        // A ranking of 0 is refused.
        assertEquals("invalidRanking", refusal(() -> plan.setValue("ranking", 0)));
        MboRemote dup = plan.getMboSet("PLUSPRESPDUP").add();
        // A duplicate number equal to an existing plan, here DL3 itself, is refused.
        assertEquals("duplicatekey", refusal(() -> dup.setValue("newdupsanum", "DL3")));
    }
}
