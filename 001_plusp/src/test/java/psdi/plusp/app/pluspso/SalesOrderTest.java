/*
 * Drives sales orders end to end through the sales order application bean and its dialogs, as a
 * user would, and checks the field values, status and ownership history, copies and deletions that
 * result. A static setup seeds an in-memory H2 database once with a site, user, persons,
 * customers, an agreement, locations and an asset, and every test then reads that shared data.
 * Tests build orders with order() and move them through statuses with status(). refused() turns
 * each expected refusal into a "group#key" string, and rows() flattens a record set into one
 * string, so both can be compared with assertEquals.
 */
package psdi.plusp.app.pluspso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.pluspso.PlusPFeesChargesBean;
import psdi.plusp.webclient.beans.pluspso.PlusPOwnerBean;
import psdi.plusp.webclient.beans.pluspso.PlusPOwnerGroupBean;
import psdi.plusp.webclient.beans.pluspso.PlusPSalesOrderAppBean;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.ChangeStatusBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/** Sales orders (job 12) through the sales order application's beans, on one database shared by the tests. */
public class SalesOrderTest
{
    /**
     * Session, app bean and application instance per test instance; JUnit 5 creates a new instance
     * for each test method by default, so each test opens a fresh application while the database
     * stays shared.
     */
    final SessionContext sc = new SessionContext(MXSession.getSession());
    final PlusPSalesOrderAppBean app = new PlusPSalesOrderAppBean();
    final AppInstance ai = new AppInstance(sc, "PLUSPSO", "PLUSPSALESORDER", app);
    /**
     * Counter of change-status dialogs opened by this instance, used to give each dialog its own
     * id.
     */
    int dialogs;

    @BeforeAll
    static void records() throws Exception
    {
        // Must be set before the first getMXServer() call so the server connects to this database.
        // DB_CLOSE_DELAY=-1 keeps the in-memory database while the JVM runs, so the rows inserted
        // here last for every test; NON_KEYWORDS=VALUE lets H2 accept VALUE as a column name.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:salesorders;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        try (Statement st = MXServer.getMXServer().getDBConnection().createStatement())
        {
            // HARBOUR and QUAY are active customers and IDLE is inactive, and pluspcustloc ties
            // each location to one customer. Only DOCK has a service address, GL account and cost
            // center, and PUMP1, the only asset, sits at DOCK. The location and asset GL accounts
            // are partial, with ??? segments, and an order combines them.
            for (String s : new String[] {"insert into site (siteid, orgid, siteuid) values ('BEDFORD', 'EAGLENA', 1)",
                    "insert into maxuser (userid, personid, defsite, status) values ('SYSTEM', 'SYSTEM', 'BEDFORD', 'ACTIVE')",
                    "insert into person (personuid, personid, status) values (1, 'SYSTEM', 'ACTIVE'), (2, 'JDOE', 'ACTIVE')",
                    "insert into persongroup (persongroup, persongroupid) values ('TECHS', 1)",
                    "insert into pluspcustomer (customer, status, orgid, pluspcustomerid) values ('HARBOUR', 'ACTIVE', 'EAGLENA', 1),"
                            + " ('IDLE', 'INACTIVE', 'EAGLENA', 2), ('QUAY', 'ACTIVE', 'EAGLENA', 3)",
                    "insert into pluspagreement (agreement, revisionnum, orgid, customer, status, pluspagreementid)"
                            + " values ('AG1', 0, 'EAGLENA', 'HARBOUR', 'APPR', 1)",
                    "insert into pluspservagree (pluspservagreeid, sanum, priceschedule, agreement, revisionnum, orgid, customer)"
                            + " values (1, 'PS1', 'STD', 'AG1', 0, 'EAGLENA', 'HARBOUR')",
                    "insert into pluspservaddr (addresscode, orgid, streetaddress, city, pluspservaddrid)"
                            + " values ('A1', 'EAGLENA', '12 Pearl St', 'Albany', 1)",
                    "insert into locations (locationsid, location, siteid, orgid, serviceaddresscode, glaccount, pluspcostcenter)"
                            + " values (1, 'DOCK', 'BEDFORD', 'EAGLENA', 'A1', '6000-???', 'CC7'), (2, 'YARD', 'BEDFORD', 'EAGLENA', null,"
                            + " null, null), (3, 'SHED', 'BEDFORD', 'EAGLENA', null, null, null), (4, 'PIER', 'BEDFORD', 'EAGLENA', null, null, null)",
                    "insert into pluspcustloc (customer, location, siteid, responsible, pluspcustlocid) values"
                            + " ('HARBOUR', 'DOCK', 'BEDFORD', 1, 1), ('HARBOUR', 'YARD', 'BEDFORD', 1, 2), ('IDLE', 'SHED', 'BEDFORD', 1, 3),"
                            + " ('QUAY', 'PIER', 'BEDFORD', 1, 4)",
                    "insert into asset (assetuid, assetnum, siteid, location, glaccount) values (1, 'PUMP1', 'BEDFORD', 'DOCK', '???-200')"})
            {
                st.execute(s);
            }
        }
        // Commits the inserts, which would otherwise stay in an open transaction on this
        // connection.
        MXServer.getMXServer().getDBConnection().commit();
    }

    /** A new order of the site, saved, with the field values given in pairs. */
    PlusPSalesOrder order(String... values) throws Exception
    {
        ai.open();
        // INSERT makes a new record the current record of the app bean, and the setValue calls
        // below go to it.
        sc.fireEvent("INSERT", null, null);
        app.setValue("siteid", "BEDFORD");
        app.setValue("orgid", "EAGLENA");
        // Pairs are applied in order, so a later pair sees values filled in by earlier ones and a
        // field may appear twice with the last value winning; an odd number of values throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i += 2)
            app.setValue(values[i], values[i + 1]);
        sc.fireEvent("SAVE", null, null);
        // After SAVE the app bean's current record is the saved order.
        return (PlusPSalesOrder) app.getMbo();
    }

    /** The change-status dialog on the current order; a refused change leaves the dialog, as the user does. */
    void status(String status) throws Exception
    {
        // Pre-increment gives ids status1, status2 and so on, so each dialog in one test instance
        // has a distinct id.
        String id = "status" + ++dialogs;
        // Only the dialog's status field is set here; the change itself happens on the execute
        // event below.
        ai.openDialog(id, new ChangeStatusBean(), app, "PLUSPSOSTATUSV").setValue("status", status);
        try
        {
            sc.fireEvent("execute", id, null);
        }
        finally
        {
            // Closing in finally returns the session to the main application even when execute
            // throws, so the next step fires on the order again.
            sc.fireEvent("dialogclose", null, null);
        }
    }

    static String refused(Executable step)
    {
        // Fails the test unless the step throws an MXException; the exception's group and key are
        // joined with '#', as in contract#invalidstatuschange.
        MXException e = assertThrows(MXException.class, step);
        return e.getErrorGroup() + "#" + e.getErrorKey();
    }

    public static String rows(MboSetRemote set, String... fields) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // Walks rows from index 0 until getMbo returns null. Fields of a row are joined by a
        // space, and the last field is followed by "; ". For example, values SYSTEM, P and an
        // empty group give "SYSTEM P ; ", because the empty value leaves two separators side by
        // side.
        for (int i = 0; set.getMbo(i) != null; i++)
            for (String f : fields)
                sb.append(set.getMbo(i).getString(f)).append(f.equals(fields[fields.length - 1]) ? "; " : " ");
        return sb.toString();
    }

    @Test
    void salesOrdersThroughTheirApplication() throws Exception
    {
        // PUMP1 alone brings in its location DOCK, and through it the service address, customer,
        // cost center and GL account. 6000-??? from the location and ???-200 from the asset
        // combine to 6000-200, and a new order starts in WAPPR.
        PlusPSalesOrder first = order("description", "Pump service", "assetnum", "PUMP1", "revnum", "0", "agreement", "AG1",
                "pricesched", "STD");
        assertEquals("DOCK 12 Pearl St Albany HARBOUR CC7 6000-200 WAPPR", first.getString("location") + " "
                + first.getString("streetaddress") + " " + first.getString("city") + " " + first.getString("customer") + " "
                + first.getString("pluspcostcenter") + " " + first.getString("glaccount") + " " + first.getString("status"));
        // Fee lines of the current order, shown through a child bean on the PLUSPGBTRANS
        // relationship.
        DataBean fees = ai.addBean("fees", new PlusPFeesChargesBean(), app, "PLUSPGBTRANS");
        sc.fireEvent("addrow", "fees", null);
        fees.setValue("type", "ACTUAL");
        fees.setValue("lineprice", "150");
        fees.setValue("billprice", "165");
        sc.fireEvent("SAVE", null, null);
        // Saving fills the fee's description from its type and copies customer, agreement and
        // price schedule from the order; the order's actual fee price and bill price then show the
        // line's 150 and 165.
        assertEquals("Actual fee HARBOUR AG1 STD", fees.getString("description") + " " + fees.getString("customer") + " "
                + fees.getString("agreement") + " " + fees.getString("pricesched"));
        assertEquals("150.00 165.00", first.getString("actfeeprice") + " " + first.getString("feebillpr"));

        // Only the location is given, and PUMP1, the only asset at DOCK, is filled in. The new
        // number follows the SO pattern without reusing the first order's number.
        PlusPSalesOrder second = order("location", "DOCK");
        assertTrue(second.getString("salesordernum").matches("SO\\d+") && !second.getString("salesordernum").equals(
                first.getString("salesordernum")));
        assertEquals("PUMP1 HARBOUR", second.getString("assetnum") + " " + second.getString("customer"));
        // OWNERSHIP starts the ownership change. The person dialog is limited to the second seeded
        // person and its row 0 is selected; then the group dialog selects row 0 of PERSONGROUP,
        // which holds only TECHS.
        sc.fireEvent("OWNERSHIP", null, null);
        DataBean owner = ai.openDialog("owner", new PlusPOwnerBean(), null, null);
        owner.setMboName("PERSON");
        owner.setAppWhere("personid = 'JDOE'");
        sc.fireEvent("selectrecord", "owner", 0);
        DataBean group = ai.openDialog("group", new PlusPOwnerGroupBean(), null, null);
        group.setMboName("PERSONGROUP");
        sc.fireEvent("selectrecord", "group", 0);
        sc.fireEvent("SAVE", null, null);
        // Choosing a group after a person leaves the owner empty and the group set.
        assertEquals(" TECHS", second.getString("owner") + " " + second.getString("ownergroup"));
        // Ownership history is read by the system user and ordered by its id. It holds the
        // creation entry with SYSTEM as owner, then the person, then the group with an empty
        // owner.
        MboSetRemote history = MXServer.getMXServer().getMboSet("PLUSPSOOWNERHIST", MXServer.getMXServer().getSystemUserInfo());
        history.setWhere("salesordernum = '" + second.getString("salesordernum") + "'");
        history.setOrderBy("pluspsoownerhistid");
        assertEquals("SYSTEM SYSTEM ; SYSTEM JDOE ; SYSTEM  TECHS; ", rows(history, "ownerchangeby", "owner", "ownergroup"));

        // APPROVED then COMPLETE succeed. The move back to WAPPR is refused and its dialog closed,
        // after which CLOSE still succeeds and marks the order as history.
        status("APPROVED");
        status("COMPLETE");
        assertEquals("contract#invalidstatuschange", refused(() -> status("WAPPR")));
        status("CLOSE");
        assertEquals("CLOSE Y", second.getString("status") + " " + second.getString("historyflag"));
        // Only the three accepted changes are recorded; the refused WAPPR leaves no row and the
        // starting WAPPR is not listed.
        assertEquals("APPROVED; COMPLETE; CLOSE; ", rows(second.getMboSet("PLUSPSOSTATUS"), "status"));

        // A QBE on the first order's number followed by reset makes that order the current record,
        // so DUPLICATE copies it.
        app.setQbe("salesordernum", "=" + first.getString("salesordernum"));
        app.reset();
        sc.fireEvent("DUPLICATE", null, null);
        sc.fireEvent("SAVE", null, null);
        MboRemote copy = app.getMbo();
        // The copy keeps description, location, customer and its fee line, but its agreement is
        // empty and its status is back to WAPPR.
        assertEquals("Pump service WAPPR DOCK HARBOUR  ACTUAL 150.00; ", copy.getString("description") + " "
                + copy.getString("status") + " " + copy.getString("location") + " " + copy.getString("customer") + " "
                + copy.getString("agreement") + " " + rows(copy.getMboSet("PLUSPGBTRANS"), "type", "lineprice"));

        // The billing batch is written straight to the table, and reset re-reads the first order
        // under the same QBE so the bean sees it. Deleting an order that carries a batch is then
        // refused.
        MXServer.getMXServer().getDBConnection().createStatement().execute(
                "update pluspsalesorder set billbatch = 'BB1' where salesordernum = '" + first.getString("salesordernum") + "'");
        app.reset();
        assertEquals("pluspservprov#salesOrderExtractedForBilling", refused(() -> sc.fireEvent("DELETE", null, null)));
    }

    @Test
    void statusRulesHistoryAndHistoryEditing() throws Exception
    {
        // A new order is in WAPPR, from which HISTEDIT is refused, and EDITHIST is refused because
        // the order is not history.
        PlusPSalesOrder canceled = order("description", "Cancel me");
        assertEquals("contract#invalidstatuschange", refused(() -> status("HISTEDIT")));
        assertEquals("workorder#NoEditHist", refused(() -> sc.fireEvent("EDITHIST", null, null)));
        // Cancelling marks the order as history. A canceled order then cannot be approved or take
        // new fee lines, and it stays read-only even when fetched through a separate set by the
        // system user.
        status("CAN");
        assertEquals("CAN Y", canceled.getString("status") + " " + canceled.getString("historyflag"));
        assertEquals("contract#invalidstatuschange", refused(() -> status("APPROVED")));
        ai.addBean("cfees", new PlusPFeesChargesBean(), app, "PLUSPGBTRANS");
        assertEquals("pluspso#canOnlyAddFeesToWAPPRSo", refused(() -> sc.fireEvent("addrow", "cfees", null)));
        MboSetRemote stored = MXServer.getMXServer().getMboSet("PLUSPSALESORDER", MXServer.getMXServer().getSystemUserInfo());
        stored.setWhere("salesordernum = '" + canceled.getString("salesordernum") + "'");
        assertEquals("access#readonly", refused(() -> stored.getMbo(0).setValue("description", "Changed")));

        // A closed order refuses OWNERSHIP until EDITHIST is used; afterwards the GL account can
        // be changed and OWNERSHIP no longer refuses.
        PlusPSalesOrder closed = order("description", "Close me");
        status("CLOSE");
        assertEquals("ticket#TicketHistory", refused(() -> sc.fireEvent("OWNERSHIP", null, null)));
        sc.fireEvent("EDITHIST", null, null);
        app.setValue("glaccount", "7000-100");
        sc.fireEvent("OWNERSHIP", null, null);
        // EDITHIST records its own HISTEDIT status row after CLOSE; the owner stays SYSTEM because
        // no ownership dialog was used.
        assertEquals("CLOSE; HISTEDIT; ", rows(closed.getMboSet("PLUSPSOSTATUS"), "status"));
        assertEquals("7000-100 SYSTEM", closed.getString("glaccount") + " " + closed.getString("owner"));
    }

    @Test
    void assetAndLocationKeepTheOrderCoordinated() throws Exception
    {
        // YARD has no asset, address or GL account, so only its customer HARBOUR is filled.
        PlusPSalesOrder so = order("location", "YARD");
        assertEquals(" HARBOUR ", so.getString("assetnum") + " " + so.getString("customer") + " " + so.getString("city"));
        // PUMP1 sits at DOCK, so setting it on a YARD order first asks whether to change the
        // location.
        MXApplicationYesNoCancelException ask = assertThrows(MXApplicationYesNoCancelException.class,
                () -> app.setValue("assetnum", "PUMP1"));
        assertEquals("AssetChangeLocation", ask.getErrorKey());
        // After a NO answer, repeating setValue takes the asset while the order stays at YARD; the
        // GL account becomes the asset's ???-200 because YARD has none.
        ask.postUserInput(MXServer.getMXServer(), MXApplicationYesNoCancelException.NO, so.getUserInfo());
        app.setValue("assetnum", "PUMP1");
        assertEquals("PUMP1 YARD ???-200", so.getString("assetnum") + " " + so.getString("location") + " " + so.getString("glaccount"));

        // SHED belongs only to the inactive customer IDLE, so it is refused even on an order with
        // no customer.
        order();
        assertEquals("pluspservprov#locationCustomerNotActive", refused(() -> app.setValue("location", "SHED")));
        // With agreement AG1 of HARBOUR on the order, PIER is refused because it belongs to QUAY.
        order("location", "YARD", "revnum", "0", "agreement", "AG1");
        assertEquals("pluspso#soAssociateWithCustomerAgreement", refused(() -> app.setValue("location", "PIER")));

        // Street address parts are set on the last order, and setStreetAddress joins them into
        // streetaddress.
        for (String[] v : new String[][] {{"staddrnumber", "12"}, {"staddrdirprfx", "N"}, {"staddrstreet", "Main"},
                {"staddrsttype", "St"}, {"staddrunitnum", "4"}})
            app.setValue(v[0], v[1]);
        sc.fireEvent("setStreetAddress", null, null);
        assertEquals("12 N Main St #4", app.getString("streetaddress"));
        app.setValue("staddrdirsfx", "E");
        sc.fireEvent("setStreetAddress", null, null);
        // Once a direction suffix is given, the composed line puts the suffix after the street
        // type and a comma before the unit, and the prefix N no longer appears.
        assertEquals("12 Main St E, #4", app.getString("streetaddress"));
    }

    @Test
    void serviceOfTheOrderChoosesItsPriceSchedule() throws Exception
    {
        try (Statement st = MXServer.getMXServer().getDBConnection().createStatement())
        {
            // HAUL is a commodity under group SERV, while PARTS is a group of its own.
            st.execute("insert into commodities (commoditiesid, commodity, parent) values (1, 'SERV', null), (2, 'HAUL', 'SERV'), (3, 'PARTS', null)");
            // Second price schedule HAULING of AG1, ranked 1 for approved sales orders, limited
            // through pluspapplserv to commodity HAUL of group SERV.
            st.execute("insert into pluspservagree (pluspservagreeid, sanum, priceschedule, agreement, revisionnum, orgid, customer, servicetype,"
                    + " objectname, status, ranking) values (2, 'PS2', 'HAULING', 'AG1', 0, 'EAGLENA', 'HARBOUR', 'PS', 'PLUSPSALESORDER', 'APPR', 1)");
            st.execute("insert into pluspapplserv (pluspapplservid, ownertable, ownerid, commoditygroup, commodity) values (1, 'PLUSPPRICESCHED',"
                    + " 'PS2', 'SERV', 'HAUL')");
        }
        MXServer.getMXServer().getDBConnection().commit();
        // the haulage schedule applies to orders of that service only; another group drops the commodity
        order("location", "DOCK", "commoditygroup", "SERV", "commodity", "HAUL", "commoditygroup", "PARTS");
        // With the order on PARTS, APPLYCA finds no price schedule, since HAULING is limited to
        // SERV and HAUL.
        assertEquals("PARTS ", app.getString("commoditygroup") + " " + app.getString("commodity"));
        assertEquals("pluspservprov#psNotFound", refused(() -> sc.fireEvent("APPLYCA", null, null)));
        app.setValue("commoditygroup", "SERV");
        app.setValue("commodity", "HAUL");
        // With SERV and HAUL restored, APPLYCA fills AG1 and its HAULING schedule.
        sc.fireEvent("APPLYCA", null, null);
        assertEquals("AG1 HAULING", app.getString("agreement") + " " + app.getString("pricesched"));
    }

    @Test
    void orderNotExtractedForBillingIsDeletedWithItsFees() throws Exception
    {
        // An order with one fee line and no billing batch, unlike the order refused at the end of
        // the first test.
        PlusPSalesOrder so = order("assetnum", "PUMP1");
        String number = so.getString("salesordernum");
        DataBean fees = ai.addBean("dfees", new PlusPFeesChargesBean(), app, "PLUSPGBTRANS");
        sc.fireEvent("addrow", "dfees", null);
        fees.setValue("type", "ACTUAL");
        fees.setValue("lineprice", "40");
        sc.fireEvent("SAVE", null, null);
        // DELETE removes the saved order together with its fee lines. Each object is then queried
        // by the order number, with the object name as the failure message.
        sc.fireEvent("DELETE", null, null);
        for (String object : new String[] {"PLUSPSALESORDER", "PLUSPGBTRANS"})
        {
            MboSetRemote left = MXServer.getMXServer().getMboSet(object, MXServer.getMXServer().getSystemUserInfo());
            left.setWhere("salesordernum = '" + number + "'");
            assertTrue(left.isEmpty(), object);
        }
    }
}
