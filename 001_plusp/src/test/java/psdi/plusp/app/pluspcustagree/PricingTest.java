/*
 * Builds one approved agreement, AG1 for HARBOUR, with five ranked price schedules that apply
 * under different conditions, and AG2 for DOCKS with a fixed-amount schedule. The tests then drive
 * a work-order application: applied inserts a work order and fires applyps, line adds planned or
 * actual lines through table beans, and prices reads fields back as one space-joined string. The
 * static server and user info are set in agreement() and used by all tests, while the instance
 * fields give each test its own session and application. Each expected price is the line cost
 * times the markup that the chosen schedule gives the line's craft, commodity, item kind or
 * service.
 */
package psdi.plusp.app.pluspcustagree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Statement;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspserviceagree.PlusPAppliesToCond;
import psdi.plusp.app.pluspserviceagree.PlusPAppliesToCondRemote;
import psdi.plusp.webclient.beans.common.PlusPApplier;
import psdi.plusp.webclient.beans.pluspwo.PlusPModifyPSBean;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/** Price schedules of an approved agreement applied to work orders, and the prices of their planned and actual lines. */
class PricingTest
{
    static MXServer server;
    static UserInfo ui;

    SessionContext sc = new SessionContext(MXSession.getSession());
    StatefulAppBean app = new StatefulAppBean();
    AppInstance ai = new AppInstance(sc, "PLUSPWO", "WORKORDER", app);

    @BeforeAll
    static void agreement() throws Exception
    {
        System.setProperty("mxe.db.url", "jdbc:h2:mem:pricing;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        ui = server.getSystemUserInfo();
        Statement st = server.getDBConnection().createStatement();
        // Items cover each line kind the tests use: CABLE-10 has a commodity markup, BOLT-6 has
        // none, DRILL-1 is a tool and HAUL-1 a service.
        st.execute("insert into item (itemid, itemnum, itemsetid, commoditygroup, commodity) values (1, 'CABLE-10', 'SET1', 'ELEC',"
                + " 'CABLE'), (2, 'BOLT-6', 'SET1', 'HARD', 'BOLT'), (3, 'DRILL-1', 'SET1', 'TOOLS', 'DRILL'), (4, 'HAUL-1', 'SET1', 'SERV', 'HAUL')");
        st.execute("insert into commodities (commoditiesid, commodity, parent) values (1, 'SERV', null), (2, 'HAUL', 'SERV'),"
                + " (3, 'ELEC', null), (4, 'CABLE', 'ELEC')");
        st.execute("insert into craft (craftid, craft, orgid) values (1, 'ELECT', 'ORG1')");
        st.execute("insert into companies (companiesid, company, orgid) values (1, 'ACME', 'ORG1')");
        st.execute("insert into asset (assetuid, assetnum, siteid, location) values (1, 'PUMP1', 'S1', 'SHOP'), (2, 'PUMP2', 'S1', 'SHOP')");
        // Maps the descriptive name PRIORITY to the work order's wopriority column, which the
        // URGENT conditions test.
        st.execute("insert into pluspapplfld (pluspapplfldid, descriptivename, object, targetcolumn_1) values (1, 'PRIORITY', 'WORKORDER',"
                + " 'wopriority')");
        // the work order's locations, HARBOUR responsible for them (a location gives the work order its customer)
        st.execute("insert into site (siteid, orgid, siteuid) values ('S1', 'ORG1', 1)");
        st.execute("insert into locations (location, siteid, orgid, locationsid) values ('SHOP', 'S1', 'ORG1', 1), ('YARD', 'S1', 'ORG1', 2)");
        st.execute("insert into pluspcustloc (customer, location, siteid, responsible, pluspcustlocid) values ('HARBOUR', 'SHOP', 'S1', 1, 1),"
                + " ('HARBOUR', 'YARD', 'S1', 1, 2)");
        server.getDBConnection().commit();
        // Three customers: HARBOUR with AG1, DOCKS with AG2, and NOAGREE with no agreement for the
        // psNotFound case; only the first added, HARBOUR, gets status ACTIVE.
        MboSetRemote customers = server.getMboSet("PLUSPCUSTOMER", ui);
        customers.add().setValue("customer", "HARBOUR");
        customers.add().setValue("customer", "DOCKS");
        customers.add().setValue("customer", "NOAGREE");
        customers.getMbo(0).setValue("status", "ACTIVE", 11L);
        customers.save();

        MboSetRemote agreements = server.getMboSet("PLUSPAGREEMENT", ui);
        MboRemote ag = agreements.add();
        ag.setValue("agreement", "AG1");
        ag.setValue("orgid", "ORG1");
        ag.setValue("customer", "HARBOUR");
        // ranked first, but only for work orders at the yard
        MboRemote near = schedule(ag, "NEAR", 1, "mumaterials", "50");
        markup(near, "PLUSPAPPLLOC", "siteid", "S1", "location", "YARD");
        // STD, ranked second, carries the header markups (internal labor 10, external labor 30,
        // materials 15, non-stock 12, tools 5, services 20) and applies only to asset PUMP1.
        MboRemote std = schedule(ag, "STD", 2, "muinternallabor", "10", "muexternallabor", "30", "mumaterials", "15",
                "mumaterialsns", "12", "mutools", "5", "muservices", "20");
        MboRemote asset = std.getMboSet("PLUSPAPPLASSET").add();
        asset.setValue("siteid", "S1");
        asset.setValue("assetnum", "PUMP1");
        // Line markups take precedence over the header: internal ELECT 20, commodity CABLE 25 and
        // service HAUL 30.
        markup(std, "PLUSPCRAFTMU", "craft", "ELECT", "internal", "Y", "markup", "20");
        markup(std, "PLUSPMATMU", "commodity", "CABLE", "markup", "25");
        markup(std, "PLUSPSERVMU", "service", "HAUL", "markup", "30");
        // For external ELECT labor, ACME has a rate of 70 an hour and other vendors a 40 percent
        // markup; internal and extlabor come before vendor in the values, so the vendor is set on
        // a line that is already external.
        markup(std, "PLUSPCRAFTPRIC", "craft", "ELECT", "internal", "N", "extlabor", "Y", "vendor", "ACME", "rate", "70");
        markup(std, "PLUSPCRAFTMU", "craft", "ELECT", "internal", "N", "extlabor", "Y", "markup", "40");
        // FLAT, ranked third, has no restriction, charges no labor and has zero markups, so its
        // lines are priced at cost.
        schedule(ag, "FLAT", 3, "nochargelabor", "Y", "mumaterials", "0", "mutools", "0", "muservices", "0");
        // URGENT, ranked fourth, applies at priority 1 or 3; the second condition is a new row,
        // joined to the first by the first row's ingroupandor OR.
        MboRemote urgent = schedule(ag, "URGENT", 4);
        markup(urgent, "PLUSPAPPLCOND", "descriptivename", "PRIORITY", "evaluation", "EQUALS", "value", "1", "ingroupandor", "OR");
        PlusPAppliesToCondRemote orPriority3 = (PlusPAppliesToCondRemote) urgent.getMboSet("PLUSPAPPLCOND").add();
        orPriority3.newRow();
        for (String[] v : new String[][] {{"descriptivename", "PRIORITY"}, {"evaluation", "EQUALS"}, {"value", "3"}})
            orPriority3.setValue(v[0], v[1], 2L);
        // HAULAGE, ranked fifth, applies only to work orders of commodity group SERV and commodity
        // HAUL.
        markup(schedule(ag, "HAULAGE", 5), "PLUSPAPPLSERV", "commoditygroup", "SERV", "commodity", "HAUL");
        // AG1 is saved before it is approved, and saved again afterwards.
        agreements.save();
        ((PlusPAgreement) ag).changeStatus("APPR", server.getDate(), "approved");
        agreements.save();

        MboRemote docks = agreements.add();
        docks.setValue("agreement", "AG2");
        docks.setValue("orgid", "ORG1");
        docks.setValue("customer", "DOCKS");
        // AG2's one schedule is a fixed charge of 250 of type ACTUAL that also allows price
        // quotes.
        schedule(docks, "CALLOUT", 1, "fixedamount", "250", "transtype", "ACTUAL", "allowpricequote", "Y");
        agreements.save();
        ((PlusPAgreement) docks).changeStatus("APPR", server.getDate(), "approved");
        agreements.save();
    }

    static MboRemote schedule(MboRemote agreement, String name, int ranking, String... values) throws Exception
    {
        MboRemote ps = agreement.getMboSet("PLUSPPRICESCHED").add();
        ps.setValue("priceschedule", name);
        ps.setValue("objectname", "WORKORDER");
        ps.setValue("ranking", ranking);
        // Values come in name/value pairs set in order; an odd count would index past the array.
        for (int i = 0; i < values.length; i += 2)
            ps.setValue(values[i], values[i + 1]);
        return ps;
    }

    /** A line of the schedule (the vendor of a rate is open once the line is external, as the screen shows it). */
    static void markup(MboRemote ps, String relationship, String... values) throws Exception
    {
        MboRemote line = ps.getMboSet(relationship).add();
        for (int i = 0; i < values.length; i += 2)
            line.setValue(values[i], values[i + 1], 2L);
    }

    /** A new work order of the application, with the given values, saved with the price schedule applied. */
    MboRemote applied(String... values) throws Exception
    {
        ai.open();
        sc.fireEvent("INSERT", null, null);
        // Site, org and customer HARBOUR are set first, so a customer pair passed to apply
        // replaces HARBOUR.
        for (String[] v : new String[][] {{"siteid", "S1"}, {"orgid", "ORG1"}, {"pluspcustomer", "HARBOUR"}})
            app.setValue(v[0], v[1]);
        return apply(values);
    }

    MboRemote apply(String... values) throws Exception
    {
        for (int i = 0; i < values.length; i += 2)
            app.setValue(values[i], values[i + 1]);
        // The applier bean is added under the id applier and applyps is fired on it; the posted
        // message or thrown refusal is what the tests check.
        ai.addBean("applier", new PlusPApplier(), app, null);
        sc.fireEvent("applyps", "applier", null);
        return app.getMbo();
    }

    /** A line added through a table bean of the work order, its fields set as the user types them. */
    MboRemote line(String relationship, String... values) throws Exception
    {
        // Reuses the relationship's table bean when the instance already has one, so several lines
        // of one kind share it; each addrow makes the new line current for getMbo.
        DataBean bean = ai.getDataBean(relationship) != null ? ai.getDataBean(relationship)
                : ai.addBean(relationship, new DataBean(), app, relationship);
        sc.fireEvent("addrow", relationship, null);
        for (int i = 0; i < values.length; i += 2)
            bean.setValue(values[i], values[i + 1]);
        return bean.getMbo();
    }

    static String prices(MboRemote wo, String... fields) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // The separator depends on the builder's length, so a leading empty value adds no space:
        // ["", "X"] gives "X", while ["X", ""] gives "X ".
        for (String f : fields)
            sb.append(sb.length() == 0 ? "" : " ").append(wo.getString(f));
        return sb.toString();
    }

    @Test
    void scheduleAppliedToAWorkOrderPricesItsPlannedAndActualLines() throws Exception
    {
        // Work order at PUMP1 in SHOP: NEAR needs YARD, so STD, the next by ranking, is applied,
        // and psApplied is posted as a message rather than thrown.
        MboRemote wo = applied("assetnum", "PUMP1", "location", "SHOP", "description", "Pump overhaul");
        assertEquals("pluspservprov#psApplied", sc.getMessages().get(0).getErrorGroup() + "#" + sc.getMessages().get(0).getErrorKey());
        assertEquals("AG1 0 STD", prices(wo, "pluspagreement", "plusprevnum", "plusppricesched"));

        // Labor of 8 h at 50 costs 400 and becomes 480 with ELECT's 20%; cable 100 becomes 125;
        // bolt has no commodity markup, so 40 at the header's 15% gives 46; the tool 40 at 5%
        // gives 42; the service 200 at 30% gives 260.
        MboRemote labor = line("WPLABOR", "laborhrs", "8", "rate", "50", "craft", "ELECT");
        MboRemote cable = line("WPMATERIAL", "itemnum", "CABLE-10", "itemsetid", "SET1", "linecost", "100");
        MboRemote bolt = line("WPMATERIAL", "itemnum", "BOLT-6", "itemsetid", "SET1", "linecost", "40");
        MboRemote tool = line("WPTOOL", "itemnum", "DRILL-1", "itemsetid", "SET1", "linecost", "40");
        MboRemote service = line("WPSERVICE", "itemnum", "HAUL-1", "itemsetid", "SET1", "linecost", "200");
        // craft markup 20%, commodity markup 25%, header markups 15% and 5%, service markup 30%
        assertEquals("400.00 480.00 125.00 46.00 42.00 260.00", prices(labor, "linecost", "plusplineprice") + " "
                + cable.getString("plusplineprice") + " " + bolt.getString("plusplineprice") + " "
                + tool.getString("plusplineprice") + " " + service.getString("plusplineprice"));

        // Actual lines are priced the same way: labor cost 100 becomes 120 and is stamped with the
        // agreement and schedule, cable 20 becomes 25 and drill 20 becomes 21.
        MboRemote lab = line("LABTRANS", "craft", "ELECT", "regularhrs", "2", "linecost", "100");
        MboRemote mat = line("MATUSETRANS", "itemnum", "CABLE-10", "itemsetid", "SET1", "linecost", "20");
        MboRemote tt = line("TOOLTRANS", "itemnum", "DRILL-1", "itemsetid", "SET1", "linecost", "20");
        assertEquals("120.00 120.00 AG1 STD 25.00 21.00", prices(lab, "plusplineprice", "pluspbillprice", "pluspagreement",
                "plusppricesched") + " " + mat.getString("plusplineprice") + " " + tt.getString("plusplineprice"));
        // a service received for the work order is priced when saved
        MboRemote receipt = wo.getMboSet("SERVICES").add();
        for (String[] v : new String[][] {{"refwo", wo.getString("wonum")}, {"itemnum", "HAUL-1"}, {"itemsetid", "SET1"},
                {"linecost", "100"}})
            receipt.setValue(v[0], v[1]);
        sc.fireEvent("SAVE", null, null);
        // The receipt's cost of 100 at HAUL's 30% gives 130 once saved.
        assertEquals("130.00 AG1", prices(receipt, "plusplineprice", "pluspagreement"));

        MboSetRemote stored = server.getMboSet("WORKORDER", ui);
        stored.setWhere("wonum = '" + wo.getString("wonum") + "'");
        // The work order's totals sum its lines: estimated materials 125 + 46 = 171, actual
        // services 130 from the receipt, and a labor bill price of 120.
        assertEquals("480.00 171.00 42.00 260.00 120.00 25.00 21.00 130.00 120.00", prices(stored.getMbo(0), "pluspestlabprice",
                "pluspestmatprice", "pluspesttoolprice", "pluspestsrvprice", "pluspactlabprice", "pluspactmatprice",
                "pluspacttoolprice", "pluspactsrvprice", "plusplabbillpr"));

        // the work order moves to another asset: the user removes the schedule (and confirms), then applies again
        ai.addBean("ps", new PlusPModifyPSBean(), app, "PLUSPPRICESCHED");
        // The first removePS asks for confirmation by throwing; once YES is posted, the same event
        // goes through.
        MXApplicationYesNoCancelException ask = assertThrows(MXApplicationYesNoCancelException.class,
                () -> sc.fireEvent("removePS", "ps", null));
        ask.postUserInput(server, MXApplicationYesNoCancelException.YES, wo.getUserInfo());
        sc.fireEvent("removePS", "ps", null);
        // After removal the schedule, the planned labor price and the actual labor's agreement are
        // all empty, and a QUOTE row exists for this work order, so the expected string is a space
        // followed by the wonum.
        assertEquals(" " + wo.getString("wonum"), prices(wo, "plusppricesched") + " " + labor.getString("plusplineprice")
                + lab.getString("pluspagreement") + wo.getMboSet("QUOTE").getMbo(0).getString("wonum"));
        // At PUMP2, STD no longer applies and SHOP is not YARD, so FLAT is applied and the
        // existing lines are repriced.
        app.setValue("assetnum", "PUMP2");
        sc.fireEvent("applyps", "applier", null);
        // FLAT: no charge for labor, materials, tools and services at cost
        assertEquals("FLAT 0.00 100.00 40.00 200.00 0.00 20.00 100.00", prices(wo, "plusppricesched") + " "
                + labor.getString("plusplineprice") + " " + cable.getString("plusplineprice") + " " + bolt.getString("plusplineprice") + " "
                + service.getString("plusplineprice") + " " + lab.getString("pluspbillprice") + " " + mat.getString("plusplineprice")
                + " " + receipt.getString("plusplineprice"));
        stored.reset();
        // Totals under FLAT: estimated materials 100 + 40 = 140, labor 0, and every other line at
        // cost.
        assertEquals("0.00 140.00 40.00 200.00 0.00 20.00 20.00 100.00", prices(stored.getMbo(0), "pluspestlabprice",
                "pluspestmatprice", "pluspesttoolprice", "pluspestsrvprice", "pluspactlabprice", "pluspactmatprice",
                "pluspacttoolprice", "pluspactsrvprice"));
    }

    @Test
    void readingTheScheduleOfASavedWorkOrderLeavesNothingToSave() throws Exception
    {
        String wonum = applied("assetnum", "PUMP1").getString("wonum");
        // Once the work order is saved and re-read with its schedule, the closing INSERT is
        // expected to run without an error.
        sc.fireEvent("SAVE", null, null);
        ai.open();
        app.setAppWhere("wonum = '" + wonum + "'");
        assertEquals("STD", app.getMbo().getMboSet("PLUSPPRICESCHED").getMbo(0).getString("priceschedule"));
        sc.fireEvent("INSERT", null, null);
    }

    @Test
    void appliesToAssetLocationConditionAndServiceChooseTheSchedules() throws Exception
    {
        // Each case lists the expected schedules and then the work-order fields, with the expected
        // names in ranking order: PUMP1 at SHOP gives STD; YARD gives NEAR; PUMP2 at priority 2
        // gives FLAT alone; priorities 1 and 3 add URGENT; group SERV with commodity HAUL adds
        // HAULAGE, but group SERV alone does not.
        String[][] cases = {{"STD FLAT", "assetnum", "PUMP1", "location", "SHOP"}, {"NEAR FLAT", "location", "YARD"},
                {"FLAT", "assetnum", "PUMP2", "wopriority", "2"}, {"FLAT URGENT", "wopriority", "1"},
                {"FLAT URGENT", "wopriority", "3"},
                {"FLAT HAULAGE", "commoditygroup", "SERV", "commodity", "HAUL"}, {"FLAT", "commoditygroup", "SERV"}};
        MboSetRemote orders = server.getMboSet("WORKORDER", ui);
        for (String[] c : cases)
        {
            // These work orders are built in a server set, not through the application, and are
            // not saved.
            MboRemote wo = orders.add();
            for (String[] v : new String[][] {{"siteid", "S1"}, {"orgid", "ORG1"}, {"pluspcustomer", "HARBOUR"}})
                wo.setValue(v[0], v[1]);
            for (int i = 1; i < c.length; i += 2)
                wo.setValue(c[i], c[i + 1]);
            StringBuilder found = new StringBuilder();
            // getFilteredSA is given a set of all price schedules ($ps, with no where clause) and
            // returns those that apply to the work order; the assertion message names the failing
            // case.
            for (Object ps : new PlusPAgreementFinder().getFilteredSA(wo.getMboSet("$ps", "PLUSPPRICESCHED", ""), wo))
                found.append(found.length() == 0 ? "" : " ").append(((MboRemote) ps).getString("priceschedule"));
            assertEquals(c[0], found.toString(), String.join(" ", c));
        }

        // groupandor joins groups and ingroupandor the lines of a group; each error names its own column.
        MboSetRemote conditions = schedule(server.getMboSet("PLUSPAGREEMENT", ui).add(), "GRAMMAR", 1).getMboSet("PLUSPAPPLCOND");
        PlusPAppliesToCond first = (PlusPAppliesToCond) conditions.add();
        first.setValue("groupandor", "AND", 2L);
        ((PlusPAppliesToCondRemote) conditions.add()).newRow();
        // validateAttributes returns the errors keyed by attribute name instead of throwing them.
        Hashtable<?, ?> errors = first.validateAttributes();
        assertEquals("condGroupShouldBlank condInGroupShouldNotBlank", ((MXException) errors.get("groupandor")).getErrorKey() + " "
                + ((MXException) errors.get("ingroupandor")).getErrorKey());
    }

    @Test
    void laborIsPricedByVendorRateMarkupOrDefaultAndNonStockMaterialByItsOwnMarkup() throws Exception
    {
        applied("assetnum", "PUMP1");
        // ACME's rate of 70 an hour; else on the cost of 300 the external markup of ELECT (40%) or the header's (10%, 30%)
        String[][] lines = {{"210.00", "ELECT", "ACME"}, {"420.00", "ELECT", "OTHER"}, {"330.00", "PLUMB", null},
                {"390.00", "PLUMB", "OTHER"}};
        // The cost is 3 h at 100 = 300; ACME's rate gives 3 × 70 = 210, ELECT with OTHER 300 × 1.4
        // = 420, PLUMB with no vendor 300 × 1.1 = 330, and PLUMB with OTHER 300 × 1.3 = 390.
        for (String[] l : lines)
            assertEquals(l[0], line("WPLABOR", "laborhrs", "3", "rate", "100", "vendor", l[2], "craft", l[1])
                    .getString("plusplineprice"), l[1] + " " + l[2]);
        // an item not in the catalog takes the non-stock markup
        assertEquals("112.00", line("WPMATERIAL", "itemnum", "SPECIAL", "itemsetid", "SET1", "linecost", "100")
                .getString("plusplineprice"));
    }

    @Test
    void fixedAmountAddsAPlannedChargeAndABillingLine() throws Exception
    {
        // The DOCKS pair replaces HARBOUR before applying, so CALLOUT, AG2's one schedule, is
        // chosen, and its allow-quote Y reaches the work order.
        MboRemote wo = applied("pluspcustomer", "DOCKS");
        assertEquals("CALLOUT Y", prices(wo, "plusppricesched", "pluspallowquote"));
        MboRemote charge = wo.getMboSet("PLUSPWPGENBILL").getMbo(0);
        MboRemote billing = wo.getMboSet("PLUSPGBTRANS").getMbo(0);
        // The schedule adds a planned charge and a billing line of 250 each, so all three fee
        // totals read 250, and the charge it added refuses deletion.
        assertEquals("250.00 ACTUAL Y 250.00 250.00 FIXED", prices(charge, "lineprice", "type", "addedbyprsched") + " "
                + prices(billing, "lineprice", "billprice", "calculation"));
        assertEquals("250.00 250.00 250.00", prices(wo, "pluspestfeeprice", "pluspactfeeprice", "pluspfeebillpr"));
        MXException e = assertThrows(MXException.class, () -> charge.delete());
        assertEquals("cannotDeleteFeeAddedByPrSched", e.getErrorKey());
    }

    @Test
    void applyingIsRefusedWithoutSiteOrScheduleAndAskedAgainWhenApplied() throws Exception
    {
        ai.open();
        sc.fireEvent("INSERT", null, null);
        app.setValue("pluspcustomer", "HARBOUR");
        // Without a site, apply posts siteEmptyApplyPS as a message instead of throwing.
        apply();
        assertEquals("siteEmptyApplyPS", sc.getMessages().get(0).getErrorKey());
        app.setValue("siteid", "S1");
        app.setValue("orgid", "ORG1");
        app.setValue("pluspcustomer", "NOAGREE");
        // NOAGREE has no agreement, so applying throws psNotFound.
        MXException e = assertThrows(MXException.class, () -> apply());
        assertEquals("psNotFound", e.getErrorKey());
        app.setValue("pluspcustomer", "HARBOUR");
        apply();
        // Once a schedule is applied, a second apply and a direct checkConditions both refuse with
        // psAlreadyApplied.
        e = assertThrows(MXException.class, () -> apply());
        assertEquals("pluspservprov#psAlreadyApplied", e.getErrorGroup() + "#" + e.getErrorKey());
        e = assertThrows(MXException.class, () -> new PlusPAgreementFinder().checkConditions(app.getMbo()));
        assertEquals("psAlreadyApplied", e.getErrorKey());
    }
}
