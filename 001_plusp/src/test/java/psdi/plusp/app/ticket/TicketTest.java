package psdi.plusp.app.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.common.PlusPTicketAppBean;
import psdi.plusp.webclient.beans.common.PlusPTicketModifyPSBean;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/* Service requests, incidents and problems worked through the ticket application bean, on one customer's locations. */
class TicketTest
{
    static MXServer server;
    SessionContext sc = new SessionContext(MXSession.getSession());
    /**
     * sc belongs to the test instance. app is replaced on every open call, so the helpers act on
     * the most recently opened application.
     */
    PlusPTicketAppBean app;

    @BeforeAll
    static void records() throws Exception
    {
        // A separate in-memory database from the SLA tests, set before the first getMXServer call.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:tickets;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        Statement st = server.getDBConnection().createStatement();
        // GONE is inactive; it owns SHED for the inactive-customer rule.
        st.execute("insert into pluspcustomer (customer, status, currencycode, pluspcustomerid) values ('ACME', 'ACTIVE', 'USD', 1),"
                + " ('OTHER', 'ACTIVE', 'USD', 2), ('GONE', 'INACTIVE', 'USD', 3)");
        st.execute("insert into locsystem (systemid, siteid, pluspaddresssystem, locsystemid) values ('ADDR', 'S1', 1, 1)");
        // ROOM is the only child location, under BLDG, in the ADDR address system.
        st.execute("insert into lochierarchy (location, parent, systemid, siteid, lochierarchyid) values ('BLDG', null, 'ADDR', 'S1', 1),"
                + " ('ROOM', 'BLDG', 'ADDR', 'S1', 2), ('YARD', null, 'ADDR', 'S1', 3), ('SHED', null, 'ADDR', 'S1', 4)");
        // ROOM has no service address of its own but does have its own charge account CH2 and cost
        // center CC2. YARD and SHED share address A2.
        st.execute("insert into locations (location, siteid, orgid, serviceaddresscode, pluspcustchacct, pluspcostcenter, locationsid) values"
                + " ('BLDG', 'S1', 'ORG1', 'A1', 'CH1', 'CC1', 1), ('ROOM', 'S1', 'ORG1', null, 'CH2', 'CC2', 2),"
                + " ('YARD', 'S1', 'ORG1', 'A2', null, null, 3), ('SHED', 'S1', 'ORG1', 'A2', null, null, 4)");
        // A2 has no latitude and no long directions.
        st.execute("insert into pluspservaddr (addresscode, orgid, city, geocode, latitude, directions, directions_longdescription,"
                + " pluspservaddrid) values ('A1', 'ORG1', 'Albany', 'GEO-1', 42.65, 'Gate 3', 'North gate, then left', 1),"
                + " ('A2', 'ORG1', 'Troy', 'GEO-2', null, 'Dock', null, 2)");
        st.execute("insert into pluspcustloc (customer, location, siteid, responsible, pluspcustlocid) values ('ACME', 'BLDG', 'S1', 1, 1),"
                + " ('ACME', 'ROOM', 'S1', 1, 2), ('OTHER', 'YARD', 'S1', 1, 3), ('GONE', 'SHED', 'S1', 1, 4)");
        st.execute("insert into pluspagreement (agreement, revisionnum, orgid, customer, status, pluspagreementid) values"
                + " ('AG1', 0, 'ORG1', 'ACME', 'APPR', 1)");
        st.execute("insert into pluspservagree (pluspservagreeid, sanum, priceschedule, agreement, revisionnum, orgid, customer,"
                + " servicetype, objectname, status, muinternallabor) values (1, 'PS1', 'STD', 'AG1', 0, 'ORG1', 'ACME', 'PS', 'SR', 'APPR', 50)");
        server.getDBConnection().commit();
    }

    /* Opens the application of the ticket object, on the ticket of that number or on a new one at the location. */
    PlusPTicketRemote open(String object, String ticketid, String location) throws Exception
    {
        app = new PlusPTicketAppBean();
        // The application name is PLUSP plus the object, e.g. PLUSPSR for SR.
        AppInstance ai = new AppInstance(sc, "PLUSP" + object, object, app);
        // An existing ticket is found through the application's where clause, and the location
        // argument is not used.
        if (ticketid != null)
        {
            app.setAppWhere("ticketid = '" + ticketid + "'");
            ai.open();
            return (PlusPTicketRemote) app.getMbo();
        }
        ai.open();
        sc.fireEvent("INSERT", null, null);
        for (String[] v : new String[][] {{"siteid", "S1"}, {"orgid", "ORG1"}, {"assetsiteid", "S1"}, {"location", location}})
        {
            app.setValue(v[0], v[1]);
        }
        return (PlusPTicketRemote) app.getMbo();
    }

    /* Runs the step; a yes/no/cancel question it asks gets the answer and the step runs again, as the UI does. */
    void answer(int answer, Executable step) throws Throwable
    {
        // The first run must ask a question. The answer is posted for the current user, and the
        // second run must then complete without asking.
        MXApplicationYesNoCancelException q = assertThrows(MXApplicationYesNoCancelException.class, step);
        q.postUserInput(server, answer, MXSession.getSession().getUserInfo());
        step.execute();
    }

    static String values(MboRemote mbo, String... attributes) throws Exception
    {
        String[] v = new String[attributes.length];
        for (int i = 0; i < v.length; i++)
        {
            v[i] = mbo.getString(attributes[i]);
        }
        // Joined with '|'. A null attribute shows as an empty field, as the "||" expectations rely
        // on.
        return String.join("|", v);
    }

    static String totals(MboSetRemote set, int... rows) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (int row : rows)
        {
            sb.append(values(set.getMbo(row), "resource", "actualcost", "actualprice")).append(';');
        }
        return sb.toString();
    }

    static MboRemote stored(String object, String where) throws Exception
    {
        // Read with the system user into a new set, so the result is what the database holds, not
        // what the open application shows. Returns null when no row matches.
        MboSetRemote set = server.getMboSet(object, server.getSystemUserInfo());
        set.setWhere(where);
        return set.getMbo(0);
    }

    static MboRemote line(MboRemote owner, String relationship, String... values) throws Exception
    {
        MboRemote line = owner.getMboSet(relationship).add();
        for (int i = 0; i < values.length; i += 2)
        {
            line.setValue(values[i], values[i + 1], 11L);
        }
        return line;
    }

    @Test
    void ticketsForACustomerAtItsLocations() throws Throwable
    {
        for (String object : new String[] {"INCIDENT", "PROBLEM"})
        {
            // ROOM has no address code, so the ticket shows BLDG's address A1 (Albany, GEO-1, Gate
            // 3) together with ROOM's own charge account CH2.
            MboRemote t = open(object, null, "ROOM");
            sc.fireEvent("SAVE", null, null);
            assertEquals(object + "|ACME|CH2|Albany|GEO-1|Gate 3|N", values(t, "class", "pluspcustomer", "pluspcustchacct", "pluspcity",
                    "pluspgeocode", "pluspdirecnp", "pluspaddrischanged"));
        }
        PlusPTicketRemote sr = open("SR", null, "BLDG");
        // The latitude reads back with six decimals: 42.65 becomes 42.650000.
        assertEquals("ACME|CC1|Albany|42.650000|Gate 3|North gate, then left", values(sr, "pluspcustomer", "pluspcostcenter",
                "pluspcity", "plusplatitude", "pluspdirections", "pluspdirecnp_longdescription"));
        app.setValue("plusprevnum", "0");
        app.setValue("pluspagreement", "AG1");
        app.setValue("plusppricesched", "STD");
        app.setValue("pluspgeocode", "GEO-9");
        app.setValue("pluspdirecnp", "Back door");
        // Editing the geocode sets the changed flag to Y. The agreement is filled from
        // pluspagreement, and the text entered as pluspdirecnp reads back as pluspdirections.
        assertEquals("AG1|Y|Back door", values(sr, "agreement", "pluspaddrischanged", "pluspdirections"));
        line(sr, "SHOWACTUALLABOR", "linecost", "100", "plusplineprice", "150", "pluspbillprice", "150");
        line(sr, "PLUSPGBTRANS", "description", "Call-out", "lineprice", "40", "billprice", "40");
        line(sr, "PLUSPGBTRANS", "description", "Schedule fee", "lineprice", "25", "billprice", "25", "addedbyprsched", "Y");
        sc.fireEvent("SAVE", null, null);
        String id = sr.getString("ticketid");
        // On save, the labor transaction takes the edited geocode GEO-9 and the ticket's customer
        // and agreement.
        assertEquals("GEO-9|ACME|AG1", values(stored("LABTRANS", "ticketid = '" + id + "'"), "pluspgeocode", "pluspcustomer",
                "pluspagreement"));

        // totals of the ticket alone, then with an activity (and its child) made in the work order application
        sr = open("SR", id, null);
        assertEquals(2, sc.fireEvent("PLUSPVCPRT", null, null));
        // Row 7 is the Total row. Price 215 = labor 150 + fees 40 + 25; cost 100 is the labor
        // alone.
        assertEquals("Total|100.00|215.00;", totals(sr.getMboSet("PLUSPWOTOTALS"), 7));
        assertEquals("Labor|100.00|150.00;Total|100.00|215.00;215.00|215.00", totals(sr.getMboSet("PLUSPWOGRTOTALS"), 0, 5)
                + values(sr, "plusptotalbillpr", "pluspgrtotalbillpr"));
        // Activities are inserted straight into the table. A1 points back to the ticket through
        // origrecordid. A2 is A1's child and points to no ticket.
        PreparedStatement ps = server.getDBConnection().prepareStatement("insert into workorder (workorderid, wonum, parent, siteid,"
                + " woclass, istask, origrecordid, origrecordclass) values (?, ?, ?, 'S1', 'ACTIVITY', 1, ?, 'SR')");
        for (String[] a : new String[][] {{"A1", null, id}, {"A2", "A1", null}})
        {
            ps.setLong(1, server.nextSequence("WORKORDER", "WORKORDERID"));
            ps.setString(2, a[0]);
            ps.setString(3, a[1]);
            ps.setString(4, a[2]);
            ps.executeUpdate();
        }
        sr = open("SR", id, null);
        MboRemote activity = sr.getMboSet("WOACTIVITY").getMbo(0);
        line(activity, "SHOWACTUALLABOR", "linecost", "50", "plusplineprice", "80", "pluspbillprice", "80");
        line(activity, "SHOWPLANLABOR", "linecost", "60", "plusplineprice", "90");
        line(activity.getMboSet("SHOWCHILDREN").getMbo(0), "SHOWACTUALLABOR", "linecost", "10", "plusplineprice", "20", "pluspbillprice",
                "20");
        assertEquals(2, sc.fireEvent("PLUSPVCPRT", null, null));
        // The ticket's totals include A1 but not its child: cost 100 + 50 = 150, price 215 + 80 =
        // 295. Planned labor appears only as the estimated price 90.
        assertEquals("Activity Labor|50.00|80.00;Total|150.00|295.00;", totals(sr.getMboSet("PLUSPWOTOTALS"), 2, 7));
        assertEquals("90.00", sr.getMboSet("PLUSPWOTOTALS").getMbo(7).getString("estimatedprice"));
        // The grand totals include A2 as well: labor cost 100 + 50 + 10 = 160, labor price 150 +
        // 80 + 20 = 250, total price 295 + 20 = 315.
        assertEquals("Labor|160.00|250.00;Total|160.00|315.00;295.00|315.00", totals(sr.getMboSet("PLUSPWOGRTOTALS"), 0, 5)
                + values(sr, "plusptotalbillpr", "pluspgrtotalbillpr"));
        sc.fireEvent("SAVE", null, null);

        // a copy leaves the price schedule and its fees behind
        sc.fireEvent("DUPLICATE", null, null);
        MboRemote copy = app.getMbo();
        assertEquals("NEW||Albany|GEO-9", values(copy, "status", "pluspagreement", "pluspcity", "pluspgeocode"));
        sc.fireEvent("SAVE", null, null);
        assertNotEquals(id, copy.getString("ticketid"));
        assertEquals("Call-out", stored("PLUSPGBTRANS", "ticketid = '" + copy.getString("ticketid") + "'").getString("description"));

        // the price schedule removed through its dialog: its fee goes, the labor is priced again without it
        sr = open("SR", id, null);
        sc.getCurrentApp().openDialog("modifyps", new PlusPTicketModifyPSBean(), app, "PLUSPPRICESCHED");
        // The removal asks before it runs; YES lets it go ahead.
        answer(MXApplicationYesNoCancelException.YES, () -> sc.fireEvent("removePS", "modifyps", null));
        assertEquals("||", values(stored("SR", "ticketid = '" + id + "'"), "pluspagreement", "plusppricesched", "plusprevnum"));
        assertEquals("Call-out|", values(stored("PLUSPGBTRANS", "ticketid = '" + id + "'"), "description", "agreement"));
        assertEquals("", stored("LABTRANS", "ticketid = '" + id + "'").getString("plusplineprice"));

        // the location changes: the address edited on the ticket is replaced once the user says so
        sr = open("SR", id, null);
        // The geocode was edited earlier, so the move asks before replacing the address. The
        // agreement was removed above; with it still set, a move to another customer's location
        // fails, as the next test shows.
        answer(MXApplicationYesNoCancelException.YES, () -> app.setValue("location", "YARD"));
        sc.fireEvent("SAVE", null, null);
        assertEquals("OTHER|Troy|GEO-2|Dock|N", values(stored("SR", "ticketid = '" + id + "'"), "pluspcustomer", "pluspcity",
                "pluspgeocode", "pluspdirections", "pluspaddrischanged"));
        // The change of customer reaches the stored labor transaction too.
        assertEquals("OTHER", stored("LABTRANS", "ticketid = '" + id + "'").getString("pluspcustomer"));
    }

    static void fails(String key, Executable step)
    {
        assertEquals(key, assertThrows(MXException.class, step).getErrorKey());
    }

    /* A saved service request at BLDG under the agreement's price schedule; returns its number. */
    String underAgreement() throws Exception
    {
        MboRemote sr = open("SR", null, "BLDG");
        for (String[] v : new String[][] {{"plusprevnum", "0"}, {"pluspagreement", "AG1"}, {"plusppricesched", "STD"}})
        {
            app.setValue(v[0], v[1]);
        }
        sc.fireEvent("SAVE", null, null);
        return sr.getString("ticketid");
    }

    @Test
    void locationChangeKeepsTheAgreementsCustomerAndAnActiveOne() throws Throwable
    {
        String id = underAgreement();
        open("SR", id, null);
        // The edited city makes the move ask first, and the answer is NO. The retried move then
        // fails because YARD belongs to OTHER while the agreement is ACME's. Location, city,
        // customer and flag all stay as they were.
        app.setValue("pluspcity", "Latham");
        assertThrows(MXApplicationYesNoCancelException.class, () -> app.setValue("location", "YARD"))
                .postUserInput(server, MXApplicationYesNoCancelException.NO, MXSession.getSession().getUserInfo());
        fails("srAssociateWithCustomerAgreement", () -> app.setValue("location", "YARD"));
        assertEquals("BLDG|Latham|ACME|Y", values(app.getMbo(), "location", "pluspcity", "pluspcustomer", "pluspaddrischanged"));
        open("INCIDENT", null, "BLDG");
        // SHED's customer GONE is inactive, so the move fails and the ticket keeps ACME.
        fails("locationCustomerNotActive", () -> app.setValue("location", "SHED"));
        assertEquals("BLDG|ACME", values(app.getMbo(), "location", "pluspcustomer"));
    }

    @Test
    void billingAndPriceScheduleRules() throws Throwable
    {
        String id = underAgreement();
        // The ticket is placed in a billed batch directly in the table.
        server.getDBConnection().createStatement().executeUpdate("update ticket set pluspbillbatch = 'B1', pluspbbstatus = 'BILLED',"
                + " pluspbblinestatus = 'APPROVED' where ticketid = '" + id + "'");
        open("SR", id, null);
        fails("readonly", () -> app.setValue("siteid", "S2"));
        PlusPTicketModifyPSBean modify = new PlusPTicketModifyPSBean();
        sc.getCurrentApp().openDialog("modifyps", modify, app, "PLUSPPRICESCHED");
        fails("psAlreadyApplied", () -> sc.fireEvent("plusPAssociatePS", "modifyps", null));
        fails("srAlreadyBilled", () -> sc.fireEvent("removePS", "modifyps", null));
        app.setValue("description", "Changed in the batch");
        // Saving an edit inside the batch asks first. CANCEL leaves the stored description empty
        // and batch B1 in place.
        answer(MXApplicationYesNoCancelException.CANCEL, () -> sc.fireEvent("SAVE", null, null));
        assertEquals("|B1", values(stored("SR", "ticketid = '" + id + "'"), "description", "pluspbillbatch"));

        // an incident in a bill batch leaves the batch and its price schedule once the user agrees
        MboRemote incident = open("INCIDENT", null, "BLDG");
        incident.setValue("pluspagreement", "AG1", 11L);
        sc.fireEvent("SAVE", null, null);
        server.getDBConnection().createStatement().executeUpdate("update ticket set pluspbillbatch = 'B2' where ticketid = '"
                + incident.getString("ticketid") + "'");
        open("INCIDENT", incident.getString("ticketid"), null);
        app.setValue("description", "Rebilled");
        // This answer lets the save through and takes the incident out of batch B2 together with
        // its agreement.
        answer(2, () -> sc.fireEvent("SAVE", null, null));
        assertEquals("Rebilled||", values(stored("INCIDENT", "ticketid = '" + incident.getString("ticketid") + "'"), "description",
                "pluspbillbatch", "pluspagreement"));
    }

    @Test
    void closedTicketRefusesChangesAndFeesUntilOpenedForEditing() throws Throwable
    {
        PlusPTicketRemote sr = open("PROBLEM", null, "BLDG");
        line(sr, "PLUSPGBTRANS", "description", "Call-out", "lineprice", "40");
        sc.fireEvent("SAVE", null, null);
        sr.changeStatus("CLOSED", server.getDate(), null);
        sc.fireEvent("SAVE", null, null);
        open("PROBLEM", sr.getString("ticketid"), null);
        fails("cantAddModifyFeesCharges", () -> sc.fireEvent("PLUSPFC", null, null));
        fails("readonly", () -> app.setValue("description", "Reopened"));
        fails("readonly", () -> app.getMbo().getMboSet("PLUSPGBTRANS").getMbo(0).setValue("lineprice", "50"));
        sc.getCurrentApp().openDialog("modifyps", new PlusPTicketModifyPSBean(), app, "PLUSPPRICESCHED");
        // On the closed problem, associating a price schedule from the dialog is handled and sets
        // the filter to FILTERED. After that, the fees event is handled instead of failing.
        assertEquals(2, sc.fireEvent("plusPAssociatePS", "modifyps", null));
        assertEquals("FILTERED", app.getString("plusppsfilter"));
        assertEquals(2, sc.fireEvent("PLUSPFC", null, null));
    }

    @Test
    void addressEditsAreMarkedAgainstTheStoredTicket() throws Throwable
    {
        MboRemote sr = open("SR", null, "BLDG");
        sc.fireEvent("SAVE", null, null);
        open("SR", sr.getString("ticketid"), null);
        app.setValue("pluspcity", "Albany");
        // Setting the stored city again is no change and leaves the flag N; only a different value
        // sets it to Y.
        assertEquals("N", app.getString("pluspaddrischanged"));
        app.setValue("pluspcity", "Latham");
        assertEquals("Y", app.getString("pluspaddrischanged"));
        for (String[] v : new String[][] {{"pluspstaddrnumber", "12"}, {"pluspstaddrdirprfx", "N"}, {"pluspstaddrstreet", "Main"},
                {"pluspstaddrsttype", "St"}, {"pluspstaddrunitnum", "4"}})
        {
            app.getMbo().setValue(v[0], v[1], 11L);
        }
        assertEquals(1, sc.fireEvent("setStreetAddress", null, null));
        // The parts are joined as number, prefix, street and type with spaces, then the unit after
        // '#': 12, N, Main, St, 4 give "12 N Main St #4".
        assertEquals("12 N Main St #4", app.getString("pluspstreetaddress"));
    }
}
