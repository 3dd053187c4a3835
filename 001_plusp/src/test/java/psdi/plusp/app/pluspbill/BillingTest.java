/*
 * Builds bill batches from closed work orders, service requests and sales orders, and walks them
 * through the bill and pre-bill applications against an in-memory H2 database. Class setup writes
 * customers, approved agreements and one service agreement by plain SQL. The order helper creates
 * and closes an order with priced lines, newBatch opens the bill application and saves a batch for
 * a customer's agreement, and status runs a change-status dialog on the batch or on a line. The
 * instance fields hold the open application, its lines table and a dialog counter; open replaces
 * them, so each helper acts on the application opened last.
 */
package psdi.plusp.app.pluspbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static psdi.plusp.app.pluspso.SalesOrderTest.rows;

import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plusp.webclient.beans.pluspbill.PlusPBillAppBean;
import psdi.plusp.webclient.beans.pluspbill.PlusPBillLineChangeStatusBean;
import psdi.plusp.webclient.beans.pluspbill.PlusPLineTableBean;
import psdi.plusp.webclient.beans.pluspbill.PlusPPreBillAppBean;
import psdi.plusp.webclient.beans.pluspbill.PlusPViewCostsBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.common.ChangeStatusBean;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/* Bill batches of one customer's agreement built from closed orders, through the bill and pre-bill applications, in one database. */
class BillingTest
{
    static MXServer server;
    /**
     * JUnit creates a new instance for each test method, so each test gets its own session context
     * and its own dialog counter.
     */
    final SessionContext sc = new SessionContext(MXSession.getSession());
    AppBean app;
    AppInstance ai;
    DataBean lines;
    /**
     * Number of dialogs opened so far, used to give each dialog a distinct id.
     */
    int dialogs;

    @BeforeAll
    static void records() throws Exception
    {
        System.setProperty("mxe.db.url", "jdbc:h2:mem:billing;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        // Each customer gets its own approved agreement, so each test bills a separate agreement
        // and no batch picks up orders made by another test.
        try (Statement st = server.getDBConnection().createStatement())
        {
            for (String s : new String[] {"insert into pluspcustomer (customer, status, orgid, pluspcustomerid)"
                    + " values ('QUAY', 'ACTIVE', 'EAGLENA', 2)",
                    "insert into pluspagreement (agreement, revisionnum, orgid, customer, status, startdate, pluspagreementid)"
                            + " values ('AG2', 0, 'EAGLENA', 'QUAY', 'APPR', current_date, 2)",
                    "insert into pluspcustomer (customer, status, orgid, pluspcustomerid) values ('PIER', 'ACTIVE', 'EAGLENA', 3)",
                    "insert into pluspagreement (agreement, revisionnum, orgid, customer, status, startdate, pluspagreementid)"
                            + " values ('AG3', 0, 'EAGLENA', 'PIER', 'APPR', current_date, 3)",
                    "insert into pluspcustomer (customer, status, orgid, pluspcustomerid) values ('DOCK', 'ACTIVE', 'EAGLENA', 4)",
                    "insert into pluspagreement (agreement, revisionnum, orgid, customer, status, startdate, pluspagreementid)"
                            + " values ('AG4', 0, 'EAGLENA', 'DOCK', 'APPR', current_date, 4)",
                    "insert into pluspcustomer (customer, status, orgid, billtocity, pluspcustomerid)"
                    + " values ('HARBOUR', 'ACTIVE', 'EAGLENA', 'Albany', 1)",
                    "insert into pluspagreement (agreement, revisionnum, orgid, customer, status, paymentterms, startdate, pluspagreementid)"
                            + " values ('AG1', 0, 'EAGLENA', 'HARBOUR', 'APPR', 'NET30', current_date, 1)",
                    "insert into pluspagmtstatus (agreement, revisionnum, orgid, status, pluspagmtstatusid) values ('AG1', 0, 'EAGLENA', 'APPR', 1)",
                    "insert into pluspservagree (pluspservagreeid, sanum, priceschedule, agreement, revisionnum, orgid, customer, servicetype)"
                            + " values (1, 'PS1', 'STD', 'AG1', 0, 'EAGLENA', 'HARBOUR', 'PS')"})
            {
                st.execute(s);
            }
        }
        // Commits the plain inserts before any set reads them.
        server.getDBConnection().commit();
    }

    static MboSetRemote set(String object, String where) throws Exception
    {
        MboSetRemote s = server.getMboSet(object, server.getSystemUserInfo());
        s.setWhere(where);
        return s;
    }

    /* An order of the agreement (AG2 for WO7, AG3 for SR9, AG4 for WO8 and WO9, else AG1) with its labor, material, tool and fee lines, closed in its own status list. */
    static void order(String object, String key, String closed, String... lines) throws Exception
    {
        // The where clause matches nothing, so the set starts empty and holds only the new order.
        MboSetRemote orders = set(object, "1=0");
        MboRemote o = orders.add();
        boolean so = object.equals("PLUSPSALESORDER");
        // Name-value pairs: sales orders use salesordernum and the agreement field, work orders
        // use wonum and tickets use ticketid, both with pluspagreement.
        String[] keys = {so ? "salesordernum" : object.equals("WORKORDER") ? "wonum" : "ticketid", key, "siteid", "BEDFORD",
            "orgid", "EAGLENA", so ? "agreement" : "pluspagreement", key.equals("WO7") ? "AG2" : key.equals("SR9") ? "AG3"
            : key.equals("WO8") || key.equals("WO9") ? "AG4" : "AG1", "description", key + " work"};
        for (int i = 0; i < keys.length; i += 2)
            o.setValue(keys[i], keys[i + 1], 11L);
        // Work orders are marked as not being tasks and tickets get an asset site; sales orders
        // get neither.
        if (object.equals("WORKORDER"))
            o.setValue("istask", false, 11L);
        else if (!so)
            o.setValue("assetsiteid", "BEDFORD", 11L);
        // The varargs come in threes, relationship, price and cost; WO1's call gives labor 100 at
        // cost 60, material 50 at 30, tool 20 at 10 and a fee of 30 with no cost.
        for (int i = 0; i < lines.length; i += 3)
        {
            MboRemote line = o.getMboSet(lines[i]).add();
            // Fee lines keep their price in lineprice and billprice and carry no cost; the other
            // lines use the plusp-prefixed price fields and linecost.
            boolean fee = lines[i].equals("PLUSPGBTRANS");
            line.setValue(fee ? "lineprice" : "plusplineprice", lines[i + 1], 11L);
            line.setValue(fee ? "billprice" : "pluspbillprice", lines[i + 1], 11L);
            if (!fee)
                line.setValue("linecost", lines[i + 2], 11L);
            // A labor line is flagged for a receipt only when its cost is not "0".
            if (lines[i].equals("LABTRANS"))
                line.setValue("genapprservreceipt", !lines[i + 2].equals("0"), 11L);
        }
        // The order and its lines are saved before the status change, then saved again to store
        // the closed status.
        orders.save();
        ((StatefulMboRemote) o).changeStatus(closed, server.getDate(), null, 11L);
        orders.save();
    }

    /**
     * Adds a lines table bound to the batch's bill lines; the copy, line-status and cost events
     * are fired at this table.
     */
    void open(String appName, String object, AppBean bean) throws Exception
    {
        app = bean;
        ai = new AppInstance(sc, appName, object, app);
        ai.open();
        lines = ai.addBean("lines", new PlusPLineTableBean(), app, "PLUSPBILLBATCH_BILLLINE");
    }

    /* A new batch of the customer's agreement (picked from its list) in the bill application, saved. */
    MboRemote newBatch(String customer) throws Exception
    {
        open("PLUSPBILL", "PLUSPBILLBATCH", new PlusPBillAppBean());
        sc.fireEvent("INSERT", null, null);
        app.setValue("orgid", "EAGLENA");
        app.setValue("customer", customer);
        // Takes the first agreement the lookup list offers for the customer; each customer here
        // has exactly one.
        app.setValue("agreement", app.getMbo().getList("agreement").getMbo(0));
        app.getMbo().setValue("billenddate", server.getDate());
        sc.fireEvent("SAVE", null, null);
        return app.getMbo();
    }

    /* The change-status dialog on the current batch (OK saves), or on the current line (OK, then the application
       is saved and the lines shown again). */
    void status(boolean line, String status, String... memo) throws Exception
    {
        // Pre-increment makes the first id status1.
        String id = "status" + ++dialogs;
        try
        {
            if (line)
            {
                // The line dialog works on the current row of the lines table.
                assertEquals(2, sc.fireEvent("LINESTATUS", "lines", null));
                DataBean dialog = ai.openDialog(id, new PlusPBillLineChangeStatusBean(), lines, "PLUSPLINESTATUS");
                dialog.setValue("status", status);
                for (String m : memo)
                    dialog.setValue("memo", m);
                sc.fireEvent("execute", id, null);
                // Saving and resetting the table makes the next check read line statuses as
                // stored.
                sc.fireEvent("SAVE", null, null);
                lines.reset();
            }
            else
            {
                assertEquals(2, sc.fireEvent("STATUS", null, null));
                ai.openDialog(id, new ChangeStatusBean(), app, "PLUSPBATCHSTATUS").setValue("status", status);
                sc.fireEvent("execute", id, null);
            }
        }
        finally
        {
            // Closing in finally means a refused step does not leave a dialog open for the next
            // step.
            sc.fireEvent("dialogclose", null, null);
        }
    }

    static String refused(Executable step)
    {
        // Returns the error key, so a test can name the rule that refused the step.
        return assertThrows(MXException.class, step).getErrorKey();
    }

    static String batch(String num, String... fields) throws Exception
    {
        // rows, from the sales-order test, gives each record's fields joined by spaces and ended
        // by "; ", as the expected strings show.
        return rows(set("PLUSPBILLBATCH", "billbatchnum = '" + num + "'"), fields);
    }

    @Test
    void batchBuiltFromClosedOrdersThenReviewedAndBilledInThePreBillApplication() throws Exception
    {
        order("WORKORDER", "WO1", "CLOSE", "LABTRANS", "100", "60", "MATUSETRANS", "50", "30", "TOOLTRANS", "20", "10",
                "PLUSPGBTRANS", "30", "");
        // WO2's labor costs 0, so it is not flagged for a receipt, and the batch below leaves it
        // out.
        order("WORKORDER", "WO2", "CLOSE", "LABTRANS", "80", "0");
        order("SR", "SR1", "CLOSED", "LABTRANS", "40", "25");
        order("PLUSPSALESORDER", "SO1", "CLOSE", "PLUSPGBTRANS", "75", "");
        MboRemote b = newBatch("HARBOUR");
        String num = b.getString("billbatchnum");
        // The header takes NET30 from agreement AG1 and Albany from its customer's bill-to city.
        assertEquals("INPROGRESS 0 NET30 Albany", b.getString("status") + " " + b.getString("revisionnum") + " "
                + b.getString("paymentterms") + " " + b.getString("billtocity"));

        // One line per eligible order: WO1 bills 100 + 50 + 20 + 30 = 200 at cost 60 + 30 + 10 =
        // 100, the fee adding no cost; SO1 has only its fee, so its cost is 0.
        sc.fireEvent("copyRecordsToBillLines", "lines", null);
        sc.fireEvent("SAVE", null, null);
        assertEquals("1 WO1 200.00 100.00 WAPPR; 2 SR1 40.00 25.00 WAPPR; 3 SO1 75.00 0.00 WAPPR; ",
                rows(lines.getMboSet(), "linenum", "order", "billedprice", "totalcost", "status"));
        // 200 + 40 + 75 = 315.
        assertEquals("315.00 315.00; ", batch(num, "pretaxtotal", "batchtotal"));
        // The work order now points back at the batch and its line number and carries both
        // statuses.
        assertEquals(num + " 1 INPROGRESS WAPPR", rows(set("WORKORDER", "wonum = 'WO1'"), "pluspbillbatch", "pluspbblinenum",
                "pluspbbstatus", "pluspbblinestatus").replace("; ", ""));

        // Prices are changed on the transactions under a bill line, not on the line itself.
        MboRemote labor = lines.getMbo(0).getMboSet("PLUSPBILLLINE_LABTRANS").getMbo(0);
        labor.setValue("pluspbillprice", "130");
        // a tool line changed on the bill charges its cost to the line's work order
        lines.getMbo(0).getMboSet("PLUSPBILLLINE_TOOLTRANS").getMbo(0).setValue("pluspbillprice", "25");
        sc.fireEvent("SAVE", null, null);
        assertEquals("235.00 350.00 true 10.00", lines.getMbo(0).getString("billedprice") + " " + app.getString("pretaxtotal") + " "
                + labor.getBoolean("plusppriceadj") + " " + rows(set("WORKORDER", "wonum = 'WO1'"), "acttoolcost").replace("; ", ""));

        status(true, "HOLD");
        assertEquals("115.00 HOLD HOLD; ", batch(num, "pretaxtotal").replace("; ", " ")
                + rows(set("WORKORDER", "wonum = 'WO1'"), "pluspbblinestatus").replace("; ", " ")
                + rows(set("PLUSPLINESTHIST", "billbatchnum = '" + num + "' and linenum = 1"), "status"));

        // A batch status change also writes a row to the batch status history.
        status(false, "PREBILL");
        assertEquals("PREBILL; PREBILL; ", batch(num, "status") + rows(set("PLUSPBATCHSTHIST", "billbatchnum = '" + num + "'"),
                "status"));

        open("PLUSPPBILL", "PLUSPPREBILLB", new PlusPPreBillAppBean());
        // The pre-bill application lists two lines, SR1 and SO1, leaving out WO1, which is on
        // hold.
        assertEquals(num + " 2", app.getString("billbatchnum") + " " + lines.count());
        assertEquals(2, sc.fireEvent("VIEWCOSTS", null, null));
        // The costs dialog covers the current line, SR1, whose labor of 40 at cost 25 is its only
        // transaction.
        assertEquals("Labor 40.00 25.00; Material 0.00 0.00; Service 0.00 0.00; Tool 0.00 0.00; Fees and Charges 0.00 0.00; ",
                rows(ai.openDialog("costs", new PlusPViewCostsBean(), lines, "PLUSPBILLLINE_BILLPRICE").getMboSet(), "transaction",
                "billprice", "linecost"));
        sc.fireEvent("dialogclose", null, null);
        // The pre-bill batch cannot move on while any line still waits for approval.
        assertEquals("preBillThereIsAtLeastOneLineWAPPR", refused(() -> sc.fireEvent("STATUS", null, null)));
        // HOLD is refused for a line in the pre-bill stage.
        assertEquals("invalidstatuschange", refused(() -> status(true, "HOLD")));
        // A dispute without a memo is refused; the test expects the error key string "null".
        assertEquals("null", refused(() -> status(true, "DISPUTE")));
        status(true, "DISPUTE", "Hours too high");
        // approveLines approves the lines still waiting, leaving the disputed SR1 as it is.
        sc.fireEvent("approveLines", null, null);
        sc.fireEvent("SAVE", null, null);
        assertEquals("DISPUTE APPROVED ", rows(lines.getMboSet(), "status").replace(";", ""));
        // From PREBILL the batch cannot go back to INPROGRESS.
        assertEquals("invalidstatuschange", refused(() -> status(false, "INPROGRESS")));
        status(false, "REVIEWED");
        status(false, "BILLED");
        // Steps run as the system user, so that is who reviewedby names.
        assertEquals("BILLED SYSTEM; ", batch(num, "status", "reviewedby"));
        // Only the approved SO1 line, 75, is added to the agreement's totals.
        assertEquals("75.00 75.00", rows(set("PLUSPAGREEMENT", "agreement = 'AG1'"), "pretaxtotal", "revpretaxtotal").replace("; ", ""));

        open("PLUSPBILL", "PLUSPBILLBATCH", new PlusPBillAppBean());
        app.setAppWhere("billbatchnum = '" + num + "'");
        // A billed batch takes no more lines.
        assertEquals("cannotAddBillLines", refused(() -> sc.fireEvent("copyRecordsToBillLines", "lines", null)));
        // the orders of the lines on hold or in dispute are billed with the batch, so the next batch takes them up
        newBatch("HARBOUR");
        sc.fireEvent("copyRecordsToBillLines", "lines", null);
        // SO1, already billed, is not taken again.
        assertEquals("WO1; SR1; ", rows(lines.getMboSet(), "order"));
    }

    @Test
    void oneOpenBatchForAnAgreementItsEndDateAndACancelledBatchGivingItsOrdersBack() throws Exception
    {
        order("WORKORDER", "WO7", "CLOSE", "LABTRANS", "90", "50");
        String first = newBatch("QUAY").getString("billbatchnum");
        sc.fireEvent("copyRecordsToBillLines", "lines", null);
        sc.fireEvent("SAVE", null, null);
        // An end date far in the past is refused, with the field's own name as the key.
        assertEquals("billenddate", refused(() -> app.getMbo().setValue("billenddate", new java.util.Date(0))));
        // The same waiting-line rule holds when the status is changed on the record directly, not
        // just through the event.
        assertEquals("preBillThereIsAtLeastOneLineWAPPR", refused(() -> ((StatefulMboRemote) app.getMbo()).changeStatus("REVIEWED",
                server.getDate(), null)));
        // A second batch is refused while the agreement still has an open one.
        assertEquals("agmtNotBillable", refused(() -> newBatch("QUAY")));
        // The STATUS event is refused here too, so the application is reopened on the first batch
        // before cancelling it.
        assertEquals("cantChangeStatus", refused(() -> sc.fireEvent("STATUS", null, null)));
        open("PLUSPBILL", "PLUSPBILLBATCH", new PlusPBillAppBean());
        app.setAppWhere("billbatchnum = '" + first + "'");
        status(false, "CANCEL");
        String second = newBatch("QUAY").getString("billbatchnum");
        sc.fireEvent("copyRecordsToBillLines", "lines", null);
        sc.fireEvent("SAVE", null, null);
        assertEquals("CANCEL; 1 WO7 90.00; " + second + " INPROGRESS; ", batch(first, "status") + rows(lines.getMboSet(), "linenum",
                "order", "billedprice") + rows(set("WORKORDER", "wonum = 'WO7'"), "pluspbillbatch", "pluspbbstatus"));
    }

    @Test
    void aLineOnHoldTakesItsOwnPriceOffTheBatchTotals() throws Exception
    {
        // Two orders on AG4, 60 and 25, for a batch total of 85.
        order("WORKORDER", "WO8", "CLOSE", "LABTRANS", "60", "30");
        order("WORKORDER", "WO9", "CLOSE", "LABTRANS", "25", "10");
        String num = newBatch("DOCK").getString("billbatchnum");
        sc.fireEvent("copyRecordsToBillLines", "lines", null);
        sc.fireEvent("SAVE", null, null);
        assertEquals("1 WO8 60.00; 2 WO9 25.00; 85.00; ", rows(lines.getMboSet(), "linenum", "order", "billedprice")
                + batch(num, "pretaxtotal"));
        ((StatefulMboRemote) lines.getMbo(1)).changeStatus("HOLD", server.getDate(), null, 11L);
        sc.fireEvent("SAVE", null, null);
        assertEquals("60.00 60.00; ", batch(num, "pretaxtotal", "batchtotal"));
    }

    @Test
    void closedTicketWithAFeeIsBilled() throws Exception
    {
        // A closed service request with only a fee still becomes a line.
        order("SR", "SR9", "CLOSED", "PLUSPGBTRANS", "45", "");
        newBatch("PIER");
        sc.fireEvent("copyRecordsToBillLines", "lines", null);
        sc.fireEvent("SAVE", null, null);
        assertEquals("1 SR9 45.00 WAPPR; ", rows(lines.getMboSet(), "linenum", "order", "billedprice", "status"));
    }

    @Test
    void countFeeTakesItsPriceFromTheScheduleAssetManagementRange() throws Exception
    {
        try (Statement st = server.getDBConnection().createStatement())
        {
            // The class and the price range are inserted for this test only; the range row ties
            // schedule STD of service agreement PS1 on AG1 to class C1.
            st.execute("insert into classstructure (classstructureuid, classstructureid, classificationid, hierarchypath)"
                    + " values (1, 'C1', 'SERVERS', 'SERVERS')");
            st.execute("insert into pluspsassetmgt (pluspsassetmgtid, sanum, priceschedule, agreement, revisionnum, orgid,"
                    + " classstructureid, rangefrom, rangeto, unitprice) values (1, 'PS1', 'STD', 'AG1', 0, 'EAGLENA', 'C1', 0, 100, 2.5)");
        }
        // The work order is never saved; it only carries the agreement, revision and price
        // schedule that the fee's pricing looks up.
        MboRemote wo = set("WORKORDER", "1=0").add();
        for (String[] v : new String[][] {{"siteid", "BEDFORD"}, {"orgid", "EAGLENA"}, {"pluspagreement", "AG1"}, {"plusprevnum", "0"},
                {"plusppricesched", "STD"}})
            wo.setValue(v[0], v[1], 11L);
        MboRemote fee = wo.getMboSet("PLUSPGBTRANS").add();
        for (String[] v : new String[][] {{"calculation", "COUNT"}, {"classstructureid", "C1"}, {"classcount", "40"}, {"classcounttot", "40"}})
            fee.setValue(v[0], v[1]);
        ((PlusPGBTransRemote) fee).applyPS();
        // 40 of class C1, a total within 0 to 100, at 2.5 each
        assertEquals("100.00 100.00", fee.getString("lineprice") + " " + fee.getString("billprice"));
    }
}
