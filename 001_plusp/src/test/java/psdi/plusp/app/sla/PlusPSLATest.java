/*
 * Exercises service level agreements on tickets, incidents and work orders against a separate
 * in-memory H2 database, seeded once with an organization, site, a daytime calendar, an asset, two
 * locations and customers. Helpers create draft SLAs from commitment triples and an optional
 * customer link, activate them and build tickets. SLAs are then applied either through an
 * application's apply-SLA event or directly through a ticket's SLARECORDS set. records() and
 * targets() turn the resulting SLA records and target dates into strings, and every expected time
 * counts from a 10:00 report time. The ranking test changes two system variables and restores them
 * in a finally block.
 */
package psdi.plusp.app.sla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static psdi.plusp.app.pluspso.SalesOrderTest.rows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.common.PlusPApplier;
import psdi.plusp.webclient.beans.common.PlusPTicketAppBean;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/* SLAs applied to a ticket and a work order as the apply-SLA action of their applications does it. */
public class PlusPSLATest
{
    /**
     * Shared minute-precision format used both to build timestamps and to render results, so every
     * compared time has the form yyyy-MM-dd HH:mm.
     */
    static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Server and user are set once in start() and used by every helper.
     */
    static MXServer server;
    static UserInfo ui;

    @BeforeAll
    static void start() throws Exception
    {
        // Set before the first getMXServer() call. The database name here is different from the
        // sales order tests' database, and DB_CLOSE_DELAY=-1 keeps these rows alive across tests.
        // NON_KEYWORDS=VALUE allows the value column of SLA commitments.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:plusp_sla;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        ui = MXSession.getSession().getUserInfo();
        Connection c = server.getDBConnection();
        c.createStatement().execute("insert into organization (orgid, organizationid) values ('ORG1', 1)");
        c.createStatement().execute("insert into site (siteid, orgid, siteuid) values ('S1', 'ORG1', 1)");
        c.createStatement().execute("insert into calendar (calendarid, calnum, orgid) values (1, 'DAY', 'ORG1')");
        c.createStatement().execute("insert into shift (shiftid, shiftnum, orgid) values (1, 'DAYSHIFT', 'ORG1')");
        c.createStatement().execute("insert into asset (assetuid, assetnum, siteid, assettype) values (1, 'PUMP-7', 'S1', 'PUMP')");
        c.createStatement().execute("insert into locations (locationsid, location, siteid, orgid) values (1, 'BLDG-A', 'S1', 'ORG1'), (2, 'BLDG-B', 'S1', 'ORG1')");
        c.createStatement().execute("insert into pluspcustomer (customer, status, pluspcustomerid) values ('CUST1', 'ACTIVE', 1), ('CUST2', 'ACTIVE', 2), ('CUST3', 'ACTIVE', 3), ('CUST4', 'ACTIVE', 4)");
        // One workperiod of calendar DAY and shift DAYSHIFT per day from day 6 to day 20 of the
        // month, each from 08:00 to 16:00 with 8 work hours. The start and end timestamps carry
        // the same fixed date, and only workdate varies.
        PreparedStatement ps = c.prepareStatement("insert into workperiod (workperiodid, calnum, shiftnum, orgid, workdate, starttime,"
                + " endtime, workhours) values (?, 'DAY', 'DAYSHIFT', 'ORG1', ?, ?, ?, 8)");
        for (int d = 6; d <= 20; d++)
        {
            ps.setInt(1, d);
            // Zero-pads single-digit days, so d = 6 gives day 06 in the parsed string.
            ps.setTimestamp(2, ts("2030-01-" + (d < 10 ? "0" : "") + d + " 00:00"));
            ps.setTimestamp(3, ts("2030-01-01 08:00"));
            ps.setTimestamp(4, ts("2030-01-01 16:00"));
            ps.executeUpdate();
        }
        c.commit();
    }

    static Timestamp ts(String s) throws Exception
    {
        // Parses with F, so the string must match yyyy-MM-dd HH:mm or a ParseException is thrown.
        return new Timestamp(F.parse(s).getTime());
    }

    /* A new SLA on the object with its commitments (type, value, unit, ...), saved in draft. */
    static PlusPSLA sla(String sanum, String object, int ranking, String customer, String... commitments) throws Exception
    {
        // The SLA is added to a fresh SLA set and saved with that set, so it stays in DRAFT, as
        // the conditions test shows.
        MboSetRemote set = server.getMboSet("SLA", ui);
        PlusPSLA sla = (PlusPSLA) set.add();
        sla.setValue("sanum", sanum);
        sla.setValue("objectname", object);
        sla.setValue("slatype", "CUSTOMER");
        sla.setValue("ranking", ranking);
        // Commitments come in triples of type, value and unit; a count that is not a multiple of
        // three throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < commitments.length; i += 3)
        {
            MboRemote c = sla.getMboSet("SLACOMMITMENTS").add();
            c.setValue("type", commitments[i]);
            c.setValue("value", commitments[i + 1]);
            c.setValue("unitofmeasure", commitments[i + 2]);
        }
        // A null customer leaves the SLA without a customer link, as with the work order SLA.
        if (customer != null)
        {
            sla.getMboSet("PLUSPCUSTSLA").add().setValue("customer", customer);
        }
        set.save();
        return sla;
    }

    static void activate(PlusPSLA sla) throws Exception
    {
        // The status change comes before the save of the SLA's own set; if changeStatus throws,
        // nothing is saved and the status stays DRAFT.
        sla.changeStatus("ACTIVE", server.getDate(), null);
        sla.getThisMboSet().save();
    }

    /* Opens the application with its app bean, adds a record, then fires the apply-SLA event. */
    static MboRemote applyInNewRecord(AppBean appBean, String app, String object, String... values) throws Exception
    {
        // Each call gets its own session and application instance, so the new record is the only
        // one this bean works on.
        AppInstance ai = new AppInstance(new SessionContext(MXSession.getSession()), app, object, appBean);
        ai.open();
        appBean.INSERT();
        MboRemote mbo = appBean.getMbo();
        // The report date is fixed at 10:00, so every target time in the asserts counts from
        // there.
        mbo.setValue("reportdate", F.parse("2030-01-07 10:00"));
        for (int i = 0; i < values.length; i += 2)
        {
            mbo.setValue(values[i], values[i + 1]);
        }
        // The applier is registered under the id applysla with the app bean as parent, and the
        // event is fired at that id so the applier acts on the new record.
        ai.addBean("applysla", new PlusPApplier(), appBean, null);
        ai.getSessionContext().fireEvent("applysla", "applysla", null);
        // Returns the app bean's current record after the event rather than the earlier local
        // reference.
        return appBean.getMbo();
    }

    static String records(MboRemote owner) throws Exception
    {
        MboSetRemote recs = server.getMboSet("SLARECORDS", ui);
        // SLA records point to their owner by unique id and by the owner's super type, so this
        // query finds the records of one ticket or work order.
        recs.setWhere("ownerid = " + owner.getUniqueIDValue() + " and ownertable = '" + PlusPSLAUtil.getSuperType(owner) + "'");
        // Ordering by SLA number makes the string independent of insertion order; each record
        // becomes "NUM response resolution;".
        recs.setOrderBy("slanum");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; recs.getMbo(i) != null; i++)
        {
            MboRemote r = recs.getMbo(i);
            sb.append(r.getString("slanum")).append(' ').append(F.format(r.getDate("responsedate"))).append(' ')
                    .append(F.format(r.getDate("resolutiondate"))).append(';');
        }
        return sb.toString();
    }

    @Test
    void slasApplyToTicketAndWorkOrder() throws Exception
    {
        // GOLD gives a 2-hour response and a 1-day resolution for CUST1, measured on the DAY
        // calendar and shift. It is limited to location BLDG-A, with a KPI and related SLA STD.
        PlusPSLA gold = sla("GOLD", "SR", 1, "CUST1", "RESPONSE", "2", "HOURS", "RESOLUTION", "1", "DAYS");
        gold.setValue("calcorgid", "ORG1");
        gold.setValue("calccalendar", "DAY");
        gold.setValue("calcshift", "DAYSHIFT");
        MboRemote loc = gold.getMboSet("PLUSPAPPLLOC").add();
        loc.setValue("siteid", "S1");
        loc.setValue("location", "BLDG-A");
        gold.getMboSet("SLAKPI").add().setValue("kpiname", "FIRSTFIX");
        gold.getMboSet("RELATEDSLA").add().setValue("childslanum", "STD");
        gold.getThisMboSet().save();
        // STD has no calendar, so its times run in elapsed hours. OTHER belongs to CUST2. WOSLA
        // targets work orders, is limited to asset PUMP-7 and is linked to no customer.
        PlusPSLA std = sla("STD", "SR", 2, "CUST1", "RESPONSE", "4", "HOURS", "RESOLUTION", "8", "HOURS");
        PlusPSLA other = sla("OTHER", "SR", 3, "CUST2", "RESPONSE", "1", "HOURS");
        PlusPSLA wo = sla("WOSLA", "WORKORDER", 1, null, "RESPONSE", "30", "MINUTES", "RESOLUTION", "2", "DAYS");
        MboRemote asset = wo.getMboSet("PLUSPAPPLASSET").add();
        asset.setValue("siteid", "S1");
        asset.setValue("assetnum", "PUMP-7");
        wo.getThisMboSet().save();
        for (PlusPSLA s : new PlusPSLA[] {gold, std, other, wo})
        {
            activate(s);
        }
        assertEquals("STD", gold.getMboSet("RELATEDSLA").getMbo(0).getString("childslanum"));

        // GOLD's 2-hour response lands at 12:00 inside the 08:00-16:00 period. Its 1-day
        // resolution counts as 24 working hours: 6 left on the report day, 8 on each of the next
        // two days, and 2 more, ending at 10:00 three days later. STD simply adds 4 and 8 elapsed
        // hours, giving 14:00 and 18:00.
        MboRemote ticket = applyInNewRecord(new PlusPTicketAppBean(), "PLUSPSR", "SR", "siteid", "S1", "orgid", "ORG1",
                "assetsiteid", "S1", "location", "BLDG-A", "pluspcustomer", "CUST1");
        // GOLD on its calendar (08:00-16:00), STD in elapsed time; OTHER is for another customer
        assertEquals("GOLD 2030-01-07 12:00 2030-01-10 10:00;STD 2030-01-07 14:00 2030-01-07 18:00;", records(ticket));
        // the most stringent commitment of each type: GOLD's response, STD's resolution
        assertEquals("2030-01-07 12:00", F.format(ticket.getDate("targetstart")));
        // Target start 12:00 beats STD's 14:00, and target finish 18:00 beats GOLD's finish three
        // days later.
        assertEquals("2030-01-07 18:00", F.format(ticket.getDate("targetfinish")));

        // WOSLA matches the work order through its asset; the SR SLAs of CUST1 do not apply. Its
        // times are elapsed: 30 minutes gives 10:30 and 2 days gives 10:00 two days later, which
        // becomes the target completion.
        MboRemote order = applyInNewRecord(new StatefulAppBean(), "PLUSPWO", "WORKORDER", "siteid", "S1", "orgid", "ORG1",
                "assetnum", "PUMP-7", "pluspcustomer", "CUST1");
        assertEquals("WOSLA 2030-01-07 10:30 2030-01-09 10:00;", records(order));
        assertEquals("2030-01-09 10:00", F.format(order.getDate("targcompdate")));
    }

    /* A ticket saved through its set (no SLA applied yet). */
    static MboRemote ticket(String customer, String location) throws Exception
    {
        // Saved through a plain SR set, so no application event applies an SLA; tests apply one
        // through SLARECORDS themselves.
        MboSetRemote set = server.getMboSet("SR", ui);
        MboRemote t = set.add();
        t.setValue("reportdate", F.parse("2030-01-07 10:00"));
        t.setValue("siteid", "S1");
        t.setValue("orgid", "ORG1");
        t.setValue("assetsiteid", "S1");
        t.setValue("location", location);
        t.setValue("pluspcustomer", customer);
        set.save();
        return t;
    }

    static void maxvar(String name, String value) throws Exception
    {
        // Changes the system variable row directly in the table; the ranking test sets both
        // variables back in its finally block so later tests see 0.
        PreparedStatement ps = server.getDBConnection().prepareStatement("update maxvars set varvalue = ? where varname = ?");
        ps.setString(1, value);
        ps.setString(2, name);
        ps.executeUpdate();
    }

    static String targets(MboRemote ticket) throws Exception
    {
        // Both target dates must be set, because F.format is given them directly.
        return F.format(ticket.getDate("targetstart")) + " " + F.format(ticket.getDate("targetfinish"));
    }

    @Test
    void rankingAndSingleSLASettingsChooseTheCommitments() throws Exception
    {
        // R1 gives a 1-hour response and 3-day resolution at ranking 1, and R2 a 3-hour response
        // and 5-hour resolution at ranking 2. Both are for CUST3 and run in elapsed time.
        activate(sla("R1", "SR", 1, "CUST3", "RESPONSE", "1", "HOURS", "RESOLUTION", "3", "DAYS"));
        activate(sla("R2", "SR", 2, "CUST3", "RESPONSE", "3", "HOURS", "RESOLUTION", "5", "HOURS"));
        MboRemote ticket = ticket("CUST3", "BLDG-A");
        PlusPSLARecordsSet records = (PlusPSLARecordsSet) ticket.getMboSet("SLARECORDS");
        try
        {
            // By default both SLAs apply and the earliest of each commitment wins: R1's response
            // at 11:00 and R2's resolution at 15:00.
            records.applySLA();
            assertEquals(2, records.count());
            assertEquals("2030-01-07 11:00 2030-01-07 15:00", targets(ticket));
            // With the default variables, modifySLA gives the same targets.
            records.modifySLA();
            assertEquals("2030-01-07 11:00 2030-01-07 15:00", targets(ticket));
            // With USESLARANKING set, modifySLA takes the commitments of the best-ranked SLA R1
            // alone, so the finish moves to 10:00 three days later.
            maxvar("USESLARANKING", "1");
            records.modifySLA();
            assertEquals("2030-01-07 11:00 2030-01-10 10:00", targets(ticket));
            // With APPLYSINGLESLA set, applySLA marks the two existing records for deletion at
            // indices 0 and 1 and adds one new record, R1, at index 2; no index 3 exists.
            maxvar("APPLYSINGLESLA", "1");
            records.applySLA();
            assertEquals("R1", records.getMbo(2).getString("slanum"));
            assertTrue(records.getMbo(0).toBeDeleted() && records.getMbo(1).toBeDeleted() && records.getMbo(3) == null);
        }
        finally
        {
            maxvar("USESLARANKING", "0");
            maxvar("APPLYSINGLESLA", "0");
        }
    }

    @Test
    void conditionsAndStatusRules() throws Exception
    {
        // BAD has no commitments and a condition naming a column that does not exist; activation
        // is refused and the failed save leaves it in DRAFT.
        PlusPSLA bad = sla("BAD", "SR", 1, "CUST4");
        bad.setValue("condition", "nosuchcolumn = 1");
        MXApplicationException e = assertThrows(MXApplicationException.class, () -> activate(bad));
        assertEquals("invalidSQLSla", e.getErrorKey());
        assertEquals("DRAFT", bad.getString("status"));

        // COND applies only where its condition holds, so the BLDG-A ticket gets no record and no
        // target start, while the BLDG-B ticket gets COND.
        PlusPSLA cond = sla("COND", "SR", 1, "CUST4", "RESPONSE", "1", "HOURS");
        cond.setValue("condition", "location = 'BLDG-B'");
        activate(cond);
        MboRemote elsewhere = ticket("CUST4", "BLDG-A");
        ((PlusPSLARecordsSet) elsewhere.getMboSet("SLARECORDS")).applySLA();
        assertTrue(elsewhere.getMboSet("SLARECORDS").isEmpty() && elsewhere.isNull("targetstart"));
        MboRemote there = ticket("CUST4", "BLDG-B");
        ((PlusPSLARecordsSet) there.getMboSet("SLARECORDS")).applySLA();
        assertEquals("COND", there.getMboSet("SLARECORDS").getMbo(0).getString("slanum"));

        // An active SLA cannot go back to DRAFT, cannot be set to ACTIVE again and refuses new
        // KPIs, but it can go to INACTIVE.
        assertEquals("cannotChangeStatusBackDraft",
                assertThrows(MXApplicationException.class, () -> cond.changeStatus("DRAFT", server.getDate(), null)).getErrorKey());
        assertEquals("invalidstatus",
                assertThrows(MXApplicationException.class, () -> cond.changeStatus("ACTIVE", server.getDate(), null)).getErrorKey());
        assertEquals("invalidStatusTo", assertThrows(MXApplicationException.class, () -> cond.getMboSet("SLAKPI").add()).getErrorKey());
        cond.changeStatus("INACTIVE", server.getDate(), null);
        assertEquals("INACTIVE", cond.getString("status"));
    }

    @Test
    void internalPriorityIsATicketPriority() throws Exception
    {
        PlusPSLA sla = sla("PRIO", "SR", 1, null);
        // 5000 is refused as not a valid priority and 9 as outside the domain, while 2 is
        // accepted.
        assertEquals("NotValidPriority", assertThrows(MXApplicationException.class, () -> sla.setValue("intpriorityvalue", 5000)).getErrorKey());
        assertEquals("notInDomain", assertThrows(MXApplicationException.class, () -> sla.setValue("intpriorityvalue", 9)).getErrorKey());
        sla.setValue("intpriorityvalue", 2);
        assertEquals(2, sla.getInt("intpriorityvalue"));

        // a ticket without a priority is not at or above one
        server.getDBConnection().createStatement().execute("insert into pluspcustomer (customer, status, pluspcustomerid)"
                + " values ('CUST6', 'ACTIVE', 6)");
        // With "greater or equal 2" and a link to CUST6, the SLA becomes active, yet the ticket
        // below, whose priority is never set, gets no record.
        sla.setValue("intpriorityeval", "GREATEROREQUAL");
        sla.setValue("intpriorityvalue", 2);
        sla.getMboSet("PLUSPCUSTSLA").add().setValue("customer", "CUST6");
        sla.getThisMboSet().save();
        activate(sla);
        MboRemote ticket = ticket("CUST6", "BLDG-A");
        ((PlusPSLARecordsSet) ticket.getMboSet("SLARECORDS")).applySLA();
        assertTrue(ticket.getMboSet("SLARECORDS").isEmpty());
    }

    @Test
    void aCopyKeepsItsLocationLimitUnderItsNewNumber() throws Exception
    {
        // LIMITED carries a location limit; duplicate() followed by a new number and a save gives
        // a second SLA whose limit row still names BLDG-A.
        PlusPSLA sla = sla("LIMITED", "SR", 1, null);
        MboRemote loc = sla.getMboSet("PLUSPAPPLLOC").add();
        loc.setValue("siteid", "S1");
        loc.setValue("location", "BLDG-A");
        sla.getThisMboSet().save();
        MboRemote copy = sla.duplicate();
        copy.setValue("sanum", "LIMITED2");
        copy.getThisMboSet().save();
        MboSetRemote copies = server.getMboSet("SLA", ui);
        copies.setWhere("sanum = 'LIMITED2'");
        assertEquals("BLDG-A", copies.getMbo(0).getMboSet("PLUSPAPPLLOC").getMbo(0).getString("location"));
    }

    @Test
    void anSLAAppliesToAnIncident() throws Exception
    {
        // INC serves incidents of CUST2 in elapsed time, so one hour after the 10:00 report gives
        // 11:00.
        activate(sla("INC", "INCIDENT", 1, "CUST2", "RESPONSE", "1", "HOURS"));
        MboRemote incident = applyInNewRecord(new PlusPTicketAppBean(), "PLUSPINCIDENT", "INCIDENT", "siteid", "S1", "orgid", "ORG1",
                "pluspcustomer", "CUST2");
        assertEquals("INC", incident.getMboSet("SLARECORDS").getMbo(0).getString("slanum"));
        assertEquals("2030-01-07 11:00", F.format(incident.getDate("targetstart")));
    }

    @Test
    void duplicateKeepsCommitmentsKpisAndRelatedSlas() throws Exception
    {
        // DUPC is saved first so the related SLA row of DUPS can name an existing SLA.
        sla("DUPC", "SR", 1, null);
        PlusPSLA source = sla("DUPS", "SR", 1, null, "RESPONSE", "2", "HOURS");
        source.getMboSet("SLAKPI").add().setValue("kpiname", "K1");
        source.getMboSet("RELATEDSLA").add().setValue("childslanum", "DUPC");
        source.getThisMboSet().save();
        StatefulAppBean app = new StatefulAppBean();
        AppInstance ai = new AppInstance(new SessionContext(MXSession.getSession()), "SLA", "SLA", app);
        // The SLA application opens on DUPS only, so DUPLICATE copies that record.
        app.setAppWhere("sanum = 'DUPS'");
        ai.open();
        ai.getSessionContext().fireEvent("DUPLICATE", null, null);
        // the copy is given a number of its own before its first save; what it copied follows the number
        app.setValue("slanum", "DUPS2");
        ai.getSessionContext().fireEvent("SAVE", null, null);
        MboSetRemote copies = server.getMboSet("SLA", ui);
        copies.setWhere("sanum = 'DUPS2'");
        MboRemote copy = copies.getMbo(0);
        // The copy starts in DRAFT and carries the commitment, KPI and related SLA of the source.
        assertEquals("DRAFT RESPONSE 2.00 HOURS; K1; DUPC; ", copy.getString("status") + " "
                + rows(copy.getMboSet("SLACOMMITMENTS"), "type", "value", "unitofmeasure") + rows(copy.getMboSet("SLAKPI"), "kpiname")
                + rows(copy.getMboSet("RELATEDSLA"), "childslanum"));
    }

    @Test
    void anSLAOfAClassificationAppliesToTicketsOfTheClassesUnderIt() throws Exception
    {
        // CL11 has CL10 as an ancestor, and CL12 has none.
        Connection c = server.getDBConnection();
        c.createStatement().execute("insert into pluspcustomer (customer, status, pluspcustomerid) values ('CUST5', 'ACTIVE', 5)");
        c.createStatement().execute("insert into classstructure (classstructureuid, classstructureid, classificationid) values"
                + " (10, 'CL10', 'PUMPS'), (11, 'CL11', 'SUMP'), (12, 'CL12', 'FANS')");
        c.createStatement().execute("insert into classancestor (classancestorid, classstructureid, ancestor) values (1, 'CL11', 'CL10')");
        c.commit();
        // CLSLA is set on CL10, so the CL11 ticket gets it and the CL12 ticket gets no record.
        PlusPSLA sla = sla("CLSLA", "SR", 1, "CUST5", "RESPONSE", "1", "HOURS");
        sla.setValue("classstructureid", "CL10");
        activate(sla);
        MboRemote under = applyInNewRecord(new PlusPTicketAppBean(), "PLUSPSR", "SR", "siteid", "S1", "orgid", "ORG1",
                "pluspcustomer", "CUST5", "classstructureid", "CL11");
        assertEquals("CLSLA", under.getMboSet("SLARECORDS").getMbo(0).getString("slanum"));
        MboRemote other = applyInNewRecord(new PlusPTicketAppBean(), "PLUSPSR", "SR", "siteid", "S1", "orgid", "ORG1",
                "pluspcustomer", "CUST5", "classstructureid", "CL12");
        assertTrue(other.getMboSet("SLARECORDS").isEmpty());
    }

    @Test
    void contractsAreLinkedToAnSLAThatExists() throws Exception
    {
        // Saving the contract link on PLAT makes it findable by contract number; a new link naming
        // an SLA that does not exist is refused with notvalid.
        PlusPSLA plat = sla("PLAT", "SR", 1, null);
        plat.getMboSet("SLACONTRACT").add().setValue("contractnum", "C-100");
        plat.getThisMboSet().save();
        MboSetRemote links = server.getMboSet("SLACONTRACT", ui);
        links.setWhere("contractnum = 'C-100'");
        assertEquals("PLAT", links.getMbo(0).getString("slanum"));
        assertEquals("notvalid", assertThrows(MXApplicationException.class, () -> links.add().setValue("slanum", "NOSUCH")).getErrorKey());
    }
}
