/*
 * Drives work orders through the WOTRACK and WORELEASE applications by firing UI events on one
 * session, and checks address filling, fees, totals, quotes, task rules and duplication. A
 * @BeforeAll method seeds one in-memory H2 database in Oracle mode with a customer, an agreement
 * carrying price schedule STD, an address system, location BAY1 with a service address and a
 * responsible customer, and fee edit settings, and all tests build on these shared rows. Each test
 * opens an application instance, creates a work order with newWorkOrder and compares several
 * fields joined into one string. Yes/no/cancel prompts are answered through answer, which runs the
 * step a second time.
 */
package psdi.plusp.app.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.pluspwo.PlusPActualFeesChargesBean;
import psdi.plusp.webclient.beans.pluspwo.PlusPModifyPSBean;
import psdi.plusp.webclient.beans.pluspwo.PlusPModifyStreetAddressBean;
import psdi.plusp.webclient.beans.pluspwo.PlusPReleaseAppBean;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/* Work orders (job 9) for a customer with an agreement at a location with a service address, in one shared database. */
class WorkOrderTest
{
    /**
     * Events fired on sc reach the bean app through the WOTRACK instance ai, which a test must
     * open before firing INSERT.
     */
    SessionContext sc = new SessionContext(MXSession.getSession());
    AppBean app = new AppBean();
    AppInstance ai = new AppInstance(sc, "WOTRACK", "WORKORDER", app);

    /**
     * Gets a set of the named object as the system user, with a where clause that matches no row,
     * so add() and save() create records without loading existing ones.
     */
    static MboSetRemote empty(String object) throws Exception
    {
        MboSetRemote s = MXServer.getMXServer().getMboSet(object, MXServer.getMXServer().getSystemUserInfo());
        s.setWhere("1=0");
        return s;
    }

    /**
     * Expects an even number of arguments, alternating attribute name and value, set in order on
     * the given record.
     */
    static void set(MboRemote mbo, String... pairs) throws Exception
    {
        for (int i = 0; i < pairs.length; i += 2)
            mbo.setValue(pairs[i], pairs[i + 1]);
    }

    @BeforeAll
    static void records() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database while no connection is open, so the rows
        // saved here stay visible to every test.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:workorders;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        MboSetRemote customers = empty("PLUSPCUSTOMER");
        customers.add().setValue("customer", "HARBOUR");
        customers.getMbo(0).setValue("status", "ACTIVE", 11L);
        customers.save();
        MboSetRemote agreements = empty("PLUSPAGREEMENT");
        set(agreements.add(), "agreement", "AG1", "orgid", "EAGLENA", "customer", "HARBOUR");
        // The schedule STD is added through the agreement's PLUSPPRICESCHED relationship and is
        // saved with AG1.
        agreements.getMbo(0).getMboSet("PLUSPPRICESCHED").add().setValue("priceschedule", "STD");
        agreements.save();
        MboSetRemote systems = empty("LOCSYSTEM");
        set(systems.add(), "systemid", "PRIMARY", "siteid", "BEDFORD", "pluspaddresssystem", "Y");
        systems.save();
        MboSetRemote hierarchy = empty("LOCHIERARCHY");
        set(hierarchy.add(), "location", "BAY1", "systemid", "PRIMARY", "siteid", "BEDFORD");
        hierarchy.save();
        MboSetRemote addresses = empty("PLUSPSERVADDR");
        set(addresses.add(), "orgid", "EAGLENA", "city", "Albany", "streetaddress", "12 Pearl St", "staddrnumber", "12",
                "staddrstreet", "Pearl", "staddrsttype", "St", "directions", "Gate B");
        addresses.save();
        // The location's service address code is read from the address after its save, and a
        // PLUSPCUSTLOC child makes HARBOUR the responsible customer; the first test expects these
        // to fill customer, street, city and directions on a new work order.
        MboSetRemote locations = empty("LOCATIONS");
        set(locations.add(), "location", "BAY1", "siteid", "BEDFORD", "orgid", "EAGLENA", "serviceaddresscode",
                addresses.getMbo(0).getString("addresscode"));
        set(locations.getMbo(0).getMboSet("PLUSPCUSTLOC").add(), "customer", "HARBOUR", "responsible", "Y");
        locations.save();
        // Fees on WAPPR work orders of EAGLENA are marked editable.
        MboSetRemote settings = empty("WPEDITSETTING");
        set(settings.add(), "orgid", "EAGLENA", "status", "WAPPR", "pluspeditfees", "Y");
        settings.save();
    }

    /* A new work order at BAY1 in the opened application, with the schedule STD of AG1 on it as applying it leaves it. */
    PlusPWORemote newWorkOrder(AppBean bean) throws Exception
    {
        // INSERT adds a row in the opened application, and the bean's current record is that new
        // row.
        sc.fireEvent("INSERT", null, null);
        set(bean.getMbo(), "siteid", "BEDFORD", "orgid", "EAGLENA", "location", "BAY1");
        PlusPWORemote wo = (PlusPWORemote) bean.getMbo();
        // Revision, agreement, schedule and quote permission are set directly on the record, so
        // the work order starts on AG1 with STD as applying the schedule leaves it.
        wo.setValue("plusprevnum", 0, 11L);
        wo.setValue("pluspagreement", "AG1");
        wo.setValue("plusppricesched", "STD", 11L);
        wo.setValue("pluspallowquote", true, 11L);
        return wo;
    }

    /**
     * Reads rows until getMbo returns null and writes each as "resource estimated/actual; ", for
     * example "Labor 100.00/0.00; ".
     */
    static String totals(MboSetRemote set) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; set.getMbo(i) != null; i++)
            sb.append(set.getMbo(i).getString("resource")).append(' ').append(set.getMbo(i).getString("estimatedprice")).append('/')
                    .append(set.getMbo(i).getString("actualprice")).append("; ");
        return sb.toString();
    }

    /**
     * The first run must throw a yes/no/cancel prompt; the input is posted for the session user
     * and the step runs again so it continues with that answer.
     */
    void answer(Executable step, int input) throws Throwable
    {
        MXApplicationYesNoCancelException asked = assertThrows(MXApplicationYesNoCancelException.class, step);
        asked.postUserInput(null, input, MXSession.getSession().getUserInfo());
        step.execute();
    }

    @Test
    void workOrderWithAddressFeesLinesTotalsQuoteRemovedScheduleAndDuplicate() throws Throwable
    {
        ai.open();
        PlusPWORemote wo = newWorkOrder(app);
        // Customer, street, city and directions all come from BAY1's responsible customer and
        // service address.
        assertEquals("HARBOUR 12 Pearl St Albany Gate B", wo.getString("pluspcustomer") + " " + wo.getString("pluspstreetaddress") + " "
                + wo.getString("pluspcity") + " " + wo.getString("pluspdirecnp"));
        MboSetRemote settings = empty("MAXVARINPUT");
        settings.add().setValue("pluspstreetaddrdet", "REQUIRED");
        settings.save();
        // With the street detail variable REQUIRED, the dialog takes direction suffix E and unit
        // 4, and setStreetAddress then forms "12 Pearl St E, #4".
        DataBean street = ai.openDialog("street", new PlusPModifyStreetAddressBean(), app, null);
        set(street.getMbo(), "pluspstaddrdirsfx", "E", "pluspstaddrunitnum", "4");
        sc.fireEvent("execute", "street", null);
        wo.setStreetAddress();
        assertEquals("12 Pearl St E, #4", wo.getString("pluspstreetaddress"));

        // A planned fee of 75 is added through the fees table bean.
        DataBean fees = ai.addBean("fees", new DataBean(), app, "PLUSPSHOWPLANFEECHARGE");
        sc.fireEvent("addrow", "fees", null);
        set(fees.getMbo(), "type", "ACTUAL", "description", "Call-out", "lineprice", "75");
        // Labor priced 100 sits on the work order itself, and labor priced 30 on task 10.
        MboRemote labor = wo.getMboSet("WPLABOR").add();
        labor.setValue("linecost", 80.0);
        labor.setValue("plusplineprice", 100.0, 11L);
        MboRemote task = wo.getMboSet("WOACTIVITY").add();
        task.setValue("istask", true, 11L);
        task.setValue("taskid", 10, 11L);
        MboRemote taskLabor = task.getMboSet("WPLABOR").add();
        taskLabor.setValue("linecost", 20.0);
        taskLabor.setValue("plusplineprice", 30.0, 11L);
        sc.fireEvent("SAVE", null, null);
        wo.calculateTotals();
        // PLUSPWOTOTALS counts only the work order's own lines: labor 100 plus fees 75 gives 175.
        assertEquals("Labor 100.00/0.00; Material 0.00/0.00; Service 0.00/0.00; Tool 0.00/0.00; Fees and Charges 75.00/0.00; "
                + "Total 175.00/0.00; ", totals(wo.getMboSet("PLUSPWOTOTALS")));
        // PLUSPWOGRTOTALS also counts the task: labor 100 + 30 = 130, and 130 + 75 = 205.
        assertEquals("Labor 130.00/0.00; Material 0.00/0.00; Service 0.00/0.00; Tool 0.00/0.00; Fees and Charges 75.00/0.00; "
                + "Total 205.00/0.00; ", totals(wo.getMboSet("PLUSPWOGRTOTALS")));

        // A FIXED quote of 200 is copied to the work order, changed to 180, and undone back to 200
        // on both the quote and plusporigqprice.
        wo.initQuote();
        set(wo.getMboSet("QUOTE").getMbo(0), "quotetype", "FIXED", "quotedprice", "200");
        wo.copyQuoteFields();
        wo.getMboSet("QUOTE").getMbo(0).setValue("quotedprice", "180");
        wo.undoQuoteChanges();
        assertEquals("FIXED 200.00 200.00", wo.getString("pluspquotetype") + " " + wo.getString("plusporigqprice") + " "
                + wo.getMboSet("QUOTE").getMbo(0).getString("quotedprice"));
        // After approval an actual fee billed at 300 is added, yet both bill totals stay at the
        // fixed quote of 200.00.
        wo.changeStatus("APPR", MXServer.getMXServer().getDate(), null);
        DataBean actuals = ai.addBean("actuals", new PlusPActualFeesChargesBean(), app, "PLUSPSHOWACTUALFEECHARGE");
        sc.fireEvent("addrow", "actuals", null);
        set(actuals.getMbo(), "type", "ACTUAL", "description", "Disposal", "lineprice", "300", "billprice", "300");
        sc.fireEvent("SAVE", null, null);
        wo.calculateTotals();
        assertEquals("200.00 200.00", wo.getString("plusptotalbillpr") + " " + wo.getString("pluspgrtotalbillpr"));

        ai.openDialog("ps", new PlusPModifyPSBean(), app, "PLUSPPRICESCHED");
        // Removing the schedule from the dialog raises a prompt; answering YES clears the
        // agreement and the quote type and leaves the labor line price null.
        answer(() -> sc.fireEvent("removePS", "ps", null), MXApplicationYesNoCancelException.YES);
        assertEquals("  true", wo.getString("pluspagreement") + " " + wo.getString("pluspquotetype") + " "
                + wo.getMboSet("WPLABOR").getMbo(0).isNull("plusplineprice"));

        // The duplicate starts in WAPPR at BAY1, and its first fee row is the Call-out fee, now
        // under the copy's own wonum.
        sc.fireEvent("DUPLICATE", null, null);
        MboRemote copy = app.getMbo();
        sc.fireEvent("SAVE", null, null);
        MboRemote fee = copy.getMboSet("PLUSPWPGENBILL").getMbo(0);
        assertEquals("WAPPR BAY1 Call-out " + copy.getString("wonum"), copy.getString("status") + " " + copy.getString("location") + " "
                + fee.getString("description") + " " + fee.getString("wonum"));
    }

    @Test
    void feesOfABatchedWorkOrderWarnAndFeesFollowTheEditSettings() throws Throwable
    {
        ai.open();
        PlusPWORemote wo = newWorkOrder(app);
        // One plain fee and one marked as added by the price schedule are saved; only the second
        // is then refused deletion.
        wo.getMboSet("PLUSPWPGENBILL").add().setValue("lineprice", 10.0);
        MboRemote byPs = wo.getMboSet("PLUSPWPGENBILL").add();
        byPs.setValue("addedbyprsched", true, 11L);
        sc.fireEvent("SAVE", null, null);
        assertEquals("cannotDeleteFeeAddedByPrSched", assertThrows(MXException.class, () -> byPs.delete()).getErrorKey());
        wo.changeStatus("APPR", MXServer.getMXServer().getDate(), null);
        // Once approved, the planned fees relationship refuses new rows.
        assertEquals("cannotAddRowFeesAndChargesTabIsReadOnly",
                assertThrows(MXException.class, () -> wo.getMboSet("PLUSPWPGENBILL").add()).getErrorKey());

        DataBean actuals = ai.addBean("actuals", new PlusPActualFeesChargesBean(), app, "PLUSPSHOWACTUALFEECHARGE");
        sc.fireEvent("addrow", "actuals", null);
        set(actuals.getMbo(), "type", "ACTUAL", "lineprice", "40");
        // An actual fee of 40 is saved, and the work order is then put in open bill batch BB1.
        wo.setValue("pluspbillbatch", "BB1", 11L);
        wo.setValue("pluspbbstatus", "OPEN", 11L);
        sc.fireEvent("SAVE", null, null);
        actuals.setValue("lineprice", "60");
        // Changing the fee to 60 makes the save prompt with the batch and its status as
        // parameters.
        MXApplicationYesNoCancelException asked = assertThrows(MXApplicationYesNoCancelException.class, () -> sc.fireEvent("SAVE", null, null));
        assertEquals("workOrderAssociateWithBillBatch BB1 OPEN", asked.getErrorKey() + " " + asked.getParameters()[0] + " "
                + asked.getParameters()[1]);
        // Posting input 4 makes the next save fail with recordNotSaved; a fresh prompt answered
        // with 2 saves the 60.00.
        asked.postUserInput(null, 4, wo.getUserInfo());
        assertEquals("recordNotSaved", assertThrows(MXException.class, () -> sc.fireEvent("SAVE", null, null)).getErrorKey());
        answer(() -> sc.fireEvent("SAVE", null, null), 2);
        assertEquals("60.00", wo.getMboSet("PLUSPSHOWACTUALFEECHARGE").getMbo(0).getString("lineprice"));

        // A new task on the work order is refused removal of its price schedule.
        PlusPWOActivity task = (PlusPWOActivity) wo.getMboSet("WOACTIVITY").add();
        task.setValue("istask", true, 11L);
        assertEquals("cannotDeselectPS", assertThrows(MXException.class, task::removePS).getErrorKey());
    }

    @Test
    void aTaskAddedToAWorkOrderTakesItsOrganizationAndAgreement() throws Throwable
    {
        ai.open();
        MboRemote task = newWorkOrder(app).getMboSet("WOACTIVITY").add();
        // A new task takes the parent's organization and agreement and is marked as a task.
        assertEquals("EAGLENA Y AG1", task.getString("orgid") + " " + task.getString("istask") + " " + task.getString("pluspagreement"));
    }

    @Test
    void aTaskRefusedALocationWithoutItsCustomerKeepsItsOwn() throws Throwable
    {
        // PIER9 has no customer, so a task is refused it and keeps the parent's BAY1.
        MboSetRemote locations = empty("LOCATIONS");
        set(locations.add(), "location", "PIER9", "siteid", "BEDFORD", "orgid", "EAGLENA");
        locations.save();
        ai.open();
        MboRemote task = newWorkOrder(app).getMboSet("WOACTIVITY").add();
        assertEquals("cantModifyLocation", assertThrows(MXException.class, () -> task.setValue("location", "PIER9")).getErrorKey());
        assertEquals("BAY1", task.getString("location"));
    }

    @Test
    void releaseQuoteIsMadeChangedAndUndoneThroughTheReleaseBean() throws Throwable
    {
        // The same newWorkOrder helper runs against the release bean in the WORELEASE application.
        PlusPReleaseAppBean releases = new PlusPReleaseAppBean();
        AppInstance ri = new AppInstance(sc, "RELEASE", "WORELEASE", releases);
        ri.open();
        PlusPWORemote release = newWorkOrder(releases);
        sc.fireEvent("SAVE", null, null);
        sc.fireEvent("UPDTQUOTE", null, null);
        DataBean quote = ri.addBean("quote", new DataBean(), releases, "QUOTE");
        set(quote.getMbo(), "quotetype", "NTE", "quotedprice", "500");
        // An NTE quote of 500 is copied, changed to 450, and undone back to 500.
        sc.fireEvent("copyQuoteFields", null, null);
        quote.setValue("quotedprice", "450");
        sc.fireEvent("undoQuoteChanges", null, null);
        // The VIEWCOSTPR event returns 2.
        assertEquals(2, sc.fireEvent("VIEWCOSTPR", null, null));
        // The greedy ".*(Total)" drops everything up to the last "Total", so only the grand total
        // row "Total 0.00/0.00; " is compared.
        assertEquals("RELEASE NTE 500.00 Total 0.00/0.00; ", release.getString("woclass") + " " + release.getString("pluspquotetype") + " "
                + quote.getString("quotedprice") + " " + totals(release.getMboSet("PLUSPWOTOTALS")).replaceAll(".*(Total)", "$1"));
    }

    @Test
    void feeEnteredWithATaskIdGoesToThatApprovedTask() throws Throwable
    {
        ai.open();
        PlusPWORemote wo = newWorkOrder(app);
        MboRemote task = wo.getMboSet("WOACTIVITY").add();
        // Task 10 is saved and approved before the fee, so the fee's task ID has an approved task
        // to match.
        task.setValue("taskid", 10, 11L);
        sc.fireEvent("SAVE", null, null);
        ((PlusPWORemote) task).changeStatus("APPR", MXServer.getMXServer().getDate(), null);
        sc.fireEvent("SAVE", null, null);
        DataBean planned = ai.addBean("planned", new DataBean(), app, "PLUSPSHOWPLANFEECHARGE");
        sc.fireEvent("addrow", "planned", null);
        set(planned.getMbo(), "type", "ACTUAL", "lineprice", "40", "taskid", "10");
        sc.fireEvent("SAVE", null, null);
        // A planned fee entered with task ID 10 is moved to the task's wonum.
        assertEquals(task.getString("wonum"), planned.getMbo().getString("wonum"));
        wo.changeStatus("APPR", MXServer.getMXServer().getDate(), null);
        sc.fireEvent("SAVE", null, null);
        DataBean actuals = ai.addBean("actuals", new PlusPActualFeesChargesBean(), app, "PLUSPSHOWACTUALFEECHARGE");
        sc.fireEvent("addrow", "actuals", null);
        // On the actuals tab, task ID 99 matches no task and is refused, while 10 moves the fee to
        // the task.
        assertEquals("NotValidTaskID", assertThrows(MXException.class, () -> actuals.setValue("taskid", "99")).getErrorKey());
        actuals.setValue("taskid", "10");
        assertEquals(task.getString("wonum"), actuals.getString("wonum"));
    }
}
