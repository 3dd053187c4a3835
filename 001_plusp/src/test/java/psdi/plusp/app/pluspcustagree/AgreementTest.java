/*
 * Works customer agreements through the agreement application's beans. draft opens the app and
 * inserts an agreement for HARBOUR with one price schedule, STD; changeStatus and the REVISION
 * event then move it through approval and revision, and stored reads the saved rows back as the
 * system user. Under JUnit's default lifecycle each test gets a new instance, and with it its own
 * session context, app bean and app instance. The rows inserted in customer() are shared by all
 * tests of the class. Refusals are compared by error group and key.
 */
package psdi.plusp.app.pluspcustagree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.plusp.webclient.beans.pluspagree.PlusPAgreeRevisionBean;
import psdi.plusp.webclient.beans.pluspagree.PlusPAgreementBean;
import psdi.plusp.webclient.beans.pluspagree.PlusPAgreementChangeStatusBean;
import psdi.plusp.webclient.beans.pluspagree.PlusPPriceSchedCustAgreeBean;
import psdi.plusp.webclient.beans.pluspagree.PlusPPriceSchedulesBean;
import psdi.plusp.webclient.beans.pluspagree.PlusPRSLaborBean;
import psdi.plusp.webclient.beans.pluspagree.PlusPTermsBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/** Customer agreements and price schedules, worked through the agreement application's beans. */
class AgreementTest
{
    /**
     * One row per schedule line: the relationship, which is also the bean id, the field that names
     * the line, its value, and the markup percent; CABLE, DRILL and HAUL are commodities inserted
     * in customer().
     */
    static final String[][] LINES = {{"PLUSPCRAFTMU", "craft", "ELECT", "10"}, {"PLUSPMATMU", "commodity", "CABLE", "15"},
            {"PLUSPTOOLSMU", "commodity", "DRILL", "5"}, {"PLUSPSERVMU", "service", "HAUL", "20"}};

    SessionContext sc = new SessionContext(MXSession.getSession());
    PlusPAgreementBean app = new PlusPAgreementBean();
    /**
     * Binds the app bean to application PLUSPAGREE on PLUSPAGREEMENT; the beans of each test are
     * added to this instance.
     */
    AppInstance ai = new AppInstance(sc, "PLUSPAGREE", "PLUSPAGREEMENT", app);

    @BeforeAll
    static void customer() throws Exception
    {
        // The URL is set unconditionally, before the first getMXServer call below.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:agreements;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        java.sql.Statement st = MXServer.getMXServer().getDBConnection().createStatement();
        st.execute("insert into term (termuid, termid, description, canedit) values (1, 'NET30', 'Payment in 30 days', 1)");
        // A two-level commodity tree in which each item sits under its group, and two currencies
        // of which only USD is active; the currency check in the last test depends on this.
        st.execute("insert into commodities (commoditiesid, commodity, parent) values (1, 'ELEC', null), (2, 'CABLE', 'ELEC'),"
                + " (3, 'TOOLS', null), (4, 'DRILL', 'TOOLS'), (5, 'SERV', null), (6, 'HAUL', 'SERV')");
        st.execute("insert into currency (currencyid, currencycode, active) values (1, 'USD', 1), (2, 'CAD', 0)");
        MXServer.getMXServer().getDBConnection().commit();
        // HARBOUR is created as the system user and is the one customer every draft names.
        MboSetRemote customers = MXServer.getMXServer().getMboSet("PLUSPCUSTOMER", MXServer.getMXServer().getSystemUserInfo());
        customers.add().setValue("customer", "HARBOUR");
        customers.save();
    }

    /** A new draft agreement in the opened application, with one price schedule in the bean "ps". */
    DataBean draft(String number) throws Exception
    {
        // Opens the application and inserts a new current agreement; nothing is saved here.
        ai.open();
        sc.fireEvent("INSERT", null, null);
        app.setValue("agreement", number);
        app.setValue("orgid", "EAGLENA");
        app.setValue("customer", "HARBOUR");
        // The schedule bean has id ps on PLUSPPRICESCHED, so addrow on ps adds the schedule to the
        // unsaved agreement; later tests read its sanum.
        DataBean ps = ai.addBean("ps", new PlusPPriceSchedulesBean(), app, "PLUSPPRICESCHED");
        sc.fireEvent("addrow", "ps", null);
        ps.setValue("priceschedule", "STD");
        return ps;
    }

    void changeStatus(String dialog, String status) throws Exception
    {
        // The STATUS event is expected to return 2 before the dialog opens; callers pass a
        // different dialog id for each call within a test, and a refused change throws out of the
        // execute event.
        assertEquals(2, sc.fireEvent("STATUS", null, null));
        ai.openDialog(dialog, new PlusPAgreementChangeStatusBean(), app, "PLUSPAGREESTATUS").setValue("status", status);
        sc.fireEvent("execute", dialog, null);
    }

    static MboSetRemote stored(String object, String where) throws Exception
    {
        // A fresh set owned by the system user rather than the app; agreements are ordered by
        // revisionnum so getMbo(0) is revision 0, and any other object by pluspagmtstatusid, which
        // puts status history in id order.
        MboSetRemote set = MXServer.getMXServer().getMboSet(object, MXServer.getMXServer().getSystemUserInfo());
        set.setWhere(where);
        set.setOrderBy(object.equals("PLUSPAGREEMENT") ? "revisionnum" : "pluspagmtstatusid");
        return set;
    }

    @Test
    void agreementIsApprovedRevisedAndTheRevisionApproved() throws Exception
    {
        DataBean ps = draft("AG100");
        DataBean terms = ai.addBean("terms", new PlusPTermsBean(), app, "PLUSPAGMTTERMS");
        sc.fireEvent("addrow", "terms", null);
        terms.setValue("termid", "NET30");
        for (String[] l : LINES)
        {
            // Craft lines go through the labor bean and the others through the customer-agreement
            // line bean; each is registered under its relationship name so getDataBean finds it
            // after the revision.
            DataBean bean = l[0].equals("PLUSPCRAFTMU") ? new PlusPRSLaborBean() : new PlusPPriceSchedCustAgreeBean();
            DataBean line = ai.addBean(l[0], bean, ps, l[0]);
            sc.fireEvent("addrow", l[0], null);
            line.setValue(l[1], l[2]);
            line.setValue("markup", l[3]);
        }
        sc.fireEvent("SAVE", null, null);
        // Approving the saved draft also approves its price schedule.
        changeStatus("status", "APPR");
        assertEquals("APPR", ps.getMbo().getString("status"));

        // REVISION returns 2, and the revision dialog proposes revision 1, one past the approved
        // revision 0.
        assertEquals(2, sc.fireEvent("REVISION", null, null));
        DataBean revision = ai.openDialog("revision", new PlusPAgreeRevisionBean(), app, "PLUSPREVISION");
        assertEquals("1", revision.getString("revisionnum"));
        revision.setValue("comments", "Rates for 2027");
        sc.fireEvent("execute", "revision", null);
        // After the dialog's OK, the app's current agreement is the new revision, PNDREV, carrying
        // the dialog's comments.
        MboRemote rev = app.getMbo();
        assertEquals("AG100 1 PNDREV Rates for 2027", rev.getString("agreement") + " " + rev.getString("revisionnum") + " "
                + rev.getString("status") + " " + rev.getString("revisioncomments"));
        // The term is carried into revision 1 with sequence 10.
        assertEquals("NET30 10 1", terms.getString("termid") + " " + terms.getString("seqnum") + " " + terms.getString("revisionnum"));
        // Each line is copied to revision 1 with its markup shown to two decimals (10 becomes
        // 10.00) and with the sanum of the schedule now current in ps.
        for (String[] l : LINES)
        {
            MboRemote line = ai.getDataBean(l[0]).getMbo();
            assertEquals(l[2] + " " + l[3] + ".00 AG100 1 " + ps.getString("sanum"), line.getString(l[1]) + " "
                    + line.getString("markup") + " " + line.getString("agreement") + " " + line.getString("revisionnum") + " "
                    + line.getString("sanum"));
        }

        // Approving revision 1 makes revision 0 REVISED, and revision 0's price schedule as well.
        changeStatus("status2", "APPR");
        MboSetRemote stored = stored("PLUSPAGREEMENT", "agreement = 'AG100'");
        assertEquals("REVISED APPR", stored.getMbo(0).getString("status") + " " + stored.getMbo(1).getString("status"));
        assertEquals("REVISED", stored.getMbo(0).getMboSet("PLUSPPRICESCHED").getMbo(0).getString("status"));
        // History in id order: revision 0 approved, revision 1 created as pending, revision 1
        // approved, and then revision 0 revised.
        MboSetRemote history = stored("PLUSPAGMTSTATUS", "agreement = 'AG100'");
        StringBuilder h = new StringBuilder();
        for (int i = 0; history.getMbo(i) != null; i++)
            h.append(history.getMbo(i).getString("revisionnum")).append(history.getMbo(i).getString("status")).append(' ');
        assertEquals("0APPR 1PNDREV 1APPR 0REVISED ", h.toString());

        MboSetRemote customers = MXServer.getMXServer().getMboSet("PLUSPCUSTOMER", MXServer.getMXServer().getSystemUserInfo());
        customers.setWhere("customer = 'HARBOUR'");
        // An agreement added under the customer's own relationship is checked against the existing
        // numbers: AG101 is free, while AG100 exists.
        MboRemote underCustomer = customers.getMbo(0).getMboSet("PLUSPCUSTAGREEMENT").add();
        underCustomer.setValue("orgid", "EAGLENA");
        underCustomer.setValue("agreement", "AG101");
        assertEquals("agmtAlreadyExist", assertThrows(MXException.class, () -> underCustomer.setValue("agreement", "AG100")).getErrorKey());
    }

    @Test
    void statusChangesTheRulesRefuse() throws Exception
    {
        draft("AG200");
        sc.fireEvent("SAVE", null, null);
        // A draft cannot be revised, and PNDREV cannot be picked by hand; the stored status stays
        // DRAFT.
        MXException e = assertThrows(MXException.class, () -> sc.fireEvent("REVISION", null, null));
        assertEquals("pluspservprov#cantrevise", e.getErrorGroup() + "#" + e.getErrorKey());
        e = assertThrows(MXException.class, () -> changeStatus("pndrev", "PNDREV"));
        assertEquals("contract#invalidstatuschange", e.getErrorGroup() + "#" + e.getErrorKey());
        assertEquals("DRAFT", stored("PLUSPAGREEMENT", "agreement = 'AG200'").getMbo(0).getString("status"));

        changeStatus("appr", "APPR");
        // Once the agreement is approved there is no way back to DRAFT, no new terms row and no
        // deletion.
        e = assertThrows(MXException.class, () -> changeStatus("draft", "DRAFT"));
        assertEquals("contract#invalidstatuschange", e.getErrorGroup() + "#" + e.getErrorKey());
        ai.addBean("terms", new PlusPTermsBean(), app, "PLUSPAGMTTERMS");
        e = assertThrows(MXException.class, () -> sc.fireEvent("addrow", "terms", null));
        assertEquals("pluspservprov#invalidStatusTo", e.getErrorGroup() + "#" + e.getErrorKey());
        e = assertThrows(MXException.class, () -> app.getMbo().delete());
        assertEquals("pluspservprov#cannotDeleteStatus", e.getErrorGroup() + "#" + e.getErrorKey());

        // A revision is made, and after it another REVISION is refused because one is pending.
        sc.fireEvent("REVISION", null, null);
        ai.openDialog("revision", new PlusPAgreeRevisionBean(), app, "PLUSPREVISION");
        sc.fireEvent("execute", "revision", null);
        e = assertThrows(MXException.class, () -> sc.fireEvent("REVISION", null, null));
        assertEquals("pluspservprov#pendingrev", e.getErrorGroup() + "#" + e.getErrorKey());
    }

    @Test
    void approvalBeforeTheStartDateWaitsAndPriceSchedulesFollow() throws Exception
    {
        DataBean ps = draft("AG300");
        // With a start date in the future, approval waits: the agreement and its schedule both go
        // to WSTART instead of APPR.
        app.setValue("startdate", "2099-01-01");
        sc.fireEvent("SAVE", null, null);
        changeStatus("status", "APPR");
        assertEquals("WSTART WSTART", app.getString("status") + " " + ps.getMbo().getString("status"));
    }

    @Test
    void fixedAmountScheduleIsRefusedWithoutItsTransactionType() throws Exception
    {
        DataBean ps = draft("AG500");
        ps.setValue("fixedamount", "250");
        // A fixed amount makes the transaction type required: the save is refused with the system
        // "null" error naming TRANSTYPE, and it goes through once ACTUAL is set; 250 is stored as
        // 250.00.
        MXException e = assertThrows(MXException.class, () -> sc.fireEvent("SAVE", null, null));
        assertEquals("system#null TRANSTYPE", e.getErrorGroup() + "#" + e.getErrorKey() + " " + e.getParameters()[0]);
        ps.setValue("transtype", "ACTUAL");
        sc.fireEvent("SAVE", null, null);
        assertEquals("250.00 ACTUAL", ps.getMbo().getString("fixedamount") + " " + ps.getMbo().getString("transtype"));
    }

    @Test
    void aScheduleAddedAfterARefusedSaveHasANumberOfItsOwn() throws Exception
    {
        DataBean ps = draft("AG500");
        String refused = ps.getString("sanum");
        // Clearing the customer makes the save fail with key "null"; the schedule added afterwards
        // gets an sanum different from the first schedule's.
        app.setValue("customer", "");
        assertEquals("null", assertThrows(MXException.class, () -> sc.fireEvent("SAVE", null, null)).getErrorKey());
        sc.fireEvent("addrow", "ps", null);
        assertNotEquals(refused, ps.getString("sanum"));
    }

    @Test
    void fieldClassesComputeTotalsAndCheckDatesAndMarkups() throws Exception
    {
        DataBean ps = draft("AG400");
        PlusPAgreement agreement = (PlusPAgreement) app.getMbo();
        // Totals add up: pre-tax 100 plus tax 8.25 gives totalbilled 108.25, and on the schedule a
        // cost of 40.5 plus tax 2 gives 42.50.
        agreement.incrementPreTaxTotal(100);
        agreement.incrementTaxTotal(8.25);
        assertEquals("108.25", agreement.getString("totalbilled"));
        PlusPPriceSched schedule = (PlusPPriceSched) ps.getMbo();
        schedule.incrementTotalCost(40.5);
        schedule.incrementTotalTax(2);
        assertEquals("42.50", schedule.getString("totalbilled"));

        app.setValue("startdate", "2027-03-01");
        // Against a start of 2027-03-01: an end date a month earlier, a renewal on the start date
        // itself and bill end day 29 are all refused, and each refused value leaves its field
        // null.
        String[][] refused = {{"enddate", "2027-02-01", "agmtEndDateBefore"}, {"renewaldate", "2027-03-01", "agmtRenewalBeforeStart"},
                {"billendday", "29", "billenddayerror"}};
        for (String[] r : refused)
        {
            MXException e = assertThrows(MXException.class, () -> app.setValue(r[0], r[1]));
            assertEquals(r[2], e.getErrorKey());
            assertTrue(agreement.isNull(r[0]));
        }
        // CAD exists but is inactive, and XYZ does not exist; both are reported as not valid.
        for (String code : new String[] {"CAD", "XYZ"})
            assertEquals("notvalid", assertThrows(MXException.class, () -> app.setValue("currencycode", code)).getErrorKey());
        app.setValue("currencycode", "USD");
        // 2028-02-29 is a real date because 2028 is a leap year; day 28 is accepted where 29 was
        // not, and ticking endbillcycle then clears billendday and makes it read-only.
        app.setValue("enddate", "2028-02-29");
        app.setValue("billendday", "28");
        app.setValue("endbillcycle", "Y");
        assertTrue(agreement.isNull("billendday") && agreement.getMboValue("billendday").isReadOnly());

        // 100.5 is refused as a markup, while -100 is accepted.
        MXException e = assertThrows(MXException.class, () -> ps.setValue("mumaterials", "100.5"));
        assertEquals("badmarkup", e.getErrorKey());
        ps.setValue("mumaterials", "-100");
        sc.fireEvent("addrow", "ps", null);
        // A second schedule named std is refused as a duplicate of STD, so names that differ only
        // in case count as the same.
        e = assertThrows(MXException.class, () -> ps.setValue("priceschedule", "std"));
        assertEquals("dupPriceSched", e.getErrorKey());
    }
}
