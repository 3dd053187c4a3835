/*
 * Drives the customer application the way the UI does: a Ui opens the app bean on one prefix's
 * customers and fires INSERT, SAVE, DUPLICATE, DELETE and dialog execute events through its
 * session context. Alongside it, sql and one write and read the database directly, to set up rows
 * and to check what the events stored. Each test builds its own Ui and uses only numbers under its
 * own prefix (RUN, ST, DEL, ADR, PAR, DUP, LOG, CON), none of which starts another, so rows left
 * by one test stay outside another's where clause. Refused steps go through refusal, which hands
 * back the error key for comparison.
 */
package psdi.plusp.app.pluspcust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustAssociateRPBean;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustAssociateSLABean;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustCopyToBusinessAddressCheckboxBean;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustomerAppBean;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustomerChangeStatusBean;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustomerLogBean;
import psdi.plusp.webclient.beans.pluspcust.PlusPSelectRPBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/**
 * The customer application through its beans, and the rules of customers. The host stand-in keeps one server per
 * process, so every test works on customers of its own prefix.
 */
public class CustomerTest
{
    /**
     * Runs once before the class's tests and sets the URL only when none is given, so a URL passed
     * in from outside is kept.
     */
    @BeforeAll
    static void database()
    {
        // Otherwise an in-memory H2 database in Oracle mode is used; NON_KEYWORDS=VALUE lets VALUE
        // serve as a plain name, and DB_CLOSE_DELAY=-1 keeps the data for the life of the JVM even
        // while no connection is open.
        if (System.getProperty("mxe.db.url") == null)
            System.setProperty("mxe.db.url", "jdbc:h2:mem:customers;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
    }

    /** The customer application opened on the customers of one prefix, as the UI opens it. */
    static class Ui
    {
        final PlusPCustomerAppBean app = new PlusPCustomerAppBean();
        final SessionContext sc = new SessionContext(MXSession.getSession());
        /**
         * Binds the app bean to application PLUSPCUST on PLUSPCUSTOMER; dialogs and table beans of
         * the tests are added to this instance.
         */
        final AppInstance ai = new AppInstance(sc, "PLUSPCUST", "PLUSPCUSTOMER", app);
        /**
         * Counts opened dialogs so that each one gets its own id: dialog1, dialog2 and so on.
         */
        int dialogs;

        Ui(String prefix) throws Exception
        {
            // The where clause is set before open, so the app's set loads only this prefix's
            // customers; prefix RUN gives customer like 'RUN%'.
            app.setAppWhere("customer like '" + prefix + "%'");
            ai.open();
        }

        /**
         * Inserts and saves a customer at once, so the customer returned is already stored; its
         * name is the number plus " Ltd" (RUNP becomes "RUNP Ltd"), and parent is set only when
         * one is given.
         */
        PlusPCustomer add(String customer, String parent) throws Exception
        {
            sc.fireEvent("INSERT", null, null);
            app.setValue("customer", customer);
            app.setValue("name", customer + " Ltd");
            if (parent != null)
                app.setValue("parent", parent);
            sc.fireEvent("SAVE", null, null);
            // getMbo returns the row that is current after SAVE, and the tests treat it as the new
            // customer.
            return (PlusPCustomer) app.getMbo();
        }

        /**
         * Scans the loaded rows until getMbo returns null and makes the matching one current; if
         * none matches, the current row is left as it was and that row is returned.
         */
        PlusPCustomer go(String customer) throws Exception
        {
            for (int i = 0; app.getMbo(i) != null; i++)
                if (app.getMbo(i).getString("customer").equals(customer))
                    app.setCurrentRow(i);
            return (PlusPCustomer) app.getMbo();
        }

        /** A dialog on the current customer; its OK is fired with execute. */
        DataBean dialog(DataBean bean, DataBean parent, String relationship) throws Exception
        {
            // The prefix increment gives the first dialog the id dialog1; relationship may be
            // null, as it is for the address-copy dialog.
            return ai.openDialog("dialog" + ++dialogs, bean, parent, relationship);
        }

        void execute(DataBean bean) throws Exception
        {
            // The execute event on the dialog's id stands for pressing its OK; an MXException from
            // the dialog's rules reaches the caller.
            sc.fireEvent("execute", bean.getId(), null);
        }

        /** The change-status dialog on the current customer; a refused change is cancelled, as the user does. */
        void status(String status) throws Exception
        {
            // The new status is set on the dialog, which hangs off the app bean through
            // PLUSPCUSTSTATUSV, and not on the customer itself.
            DataBean bean = dialog(new PlusPCustomerChangeStatusBean(), app, "PLUSPCUSTSTATUSV");
            bean.setValue("status", status);
            try
            {
                execute(bean);
            }
            catch (MXException e)
            {
                // The dialog is reset before the same exception is rethrown, so refusal still
                // receives the original error key.
                bean.reset();
                throw e;
            }
        }

        /** The select dialog of SLAs or response plans under the associate dialog: picks the one listed, then OK on both. */
        DataBean associate(DataBean assocBean, String relationship, String object, String sanum) throws Exception
        {
            // Once both OKs have run, the associate dialog's current row carries the chosen
            // number, which test one reads back from the returned bean.
            DataBean assoc = dialog(assocBean, app, relationship);
            PlusPSelectRPBean select = new PlusPSelectRPBean();
            // The select bean is pointed at the given object (SLA or PLUSPRESPPLAN) and filtered
            // to one sanum; each test inserts exactly one such row.
            select.setMboName(object);
            select.setAppWhere("sanum = '" + sanum + "'");
            dialog(select, assoc, null);
            // Row 0 is toggled, which is the first listed row and, under the filter, the only one.
            sc.fireEvent("toggleselectrow", select.getId(), 0);
            // The select dialog's OK runs before the associate dialog's own OK; after that, test
            // one finds the rows in the database with no separate SAVE.
            execute(select);
            execute(assoc);
            return assoc;
        }
    }

    /**
     * Runs the statements in the order given on the server's connection and then commits, so mbo
     * sets opened afterwards read the rows; the first statement that fails throws and stops the
     * rest before the commit.
     */
    public static void sql(String... statements) throws Exception
    {
        try (Statement st = MXServer.getMXServer().getDBConnection().createStatement())
        {
            for (String s : statements)
                st.execute(s);
        }
        MXServer.getMXServer().getDBConnection().commit();
    }

    /**
     * Returns the first column of the first row as a string, or null when the query finds no row;
     * a count(*) comes back as a string such as "2".
     */
    public static String one(String query) throws Exception
    {
        try (Statement st = MXServer.getMXServer().getDBConnection().createStatement())
        {
            ResultSet rs = st.executeQuery(query);
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Fails the test unless step throws MXException, and returns that exception's error key so
     * that a refusal can be compared by key alone.
     */
    static String refusal(Executable step)
    {
        MXException e = assertThrows(MXException.class, step);
        return e.getErrorKey();
    }

    /**
     * One walk through the application in which each step builds on the rows the previous one
     * saved: address copies, contacts and log, associations, status changes, duplication and
     * refused deletions.
     */
    @Test
    void customersThroughTheirApplication() throws Exception
    {
        // Both service-agreement rows are ACTIVE, and associate later finds each one by its sanum,
        // RUNSLA or RUNRP.
        sql("insert into person (personid, status) values ('RUNJDOE', 'ACTIVE')",
            "insert into pluspservagree (slanum, sanum, status, servicetype, pluspservagreeid) values ('RUNSLA', 'RUNSLA', 'ACTIVE', 'SLA', 9002)",
            "insert into pluspservagree (sanum, servicetype, status, pluspservagreeid) values ('RUNRP', 'RP', 'ACTIVE', 9001)");
        Ui ui = new Ui("RUN");
        ui.add("RUNP", null);
        // The address travels in two steps: billtostreetadd "1 Quay St" goes to RUNP's business
        // address through copybillingaddress and is saved, and RUNC then takes it through
        // copyparentsbusaddr, which the first assertion checks.
        ui.app.setValue("billtostreetadd", "1 Quay St");
        ui.app.setValue("billtocity", "Cork");
        DataBean copy = ui.dialog(new PlusPCustCopyToBusinessAddressCheckboxBean(), ui.app, null);
        copy.setValue("copybillingaddress", "Y");
        ui.execute(copy);
        ui.sc.fireEvent("SAVE", null, null);
        ui.add("RUNC", "RUNP");
        copy = ui.dialog(new PlusPCustCopyToBusinessAddressCheckboxBean(), ui.app, null);
        copy.setValue("copyparentsbusaddr", "Y");
        ui.execute(copy);
        // A plain DataBean on PLUSPCUSTCONTACT serves as the contacts table, and addrow on its id
        // adds a contact to the current customer, RUNC.
        DataBean contacts = ui.ai.addBean("contacts", new DataBean(), ui.app, "PLUSPCUSTCONTACT");
        ui.sc.fireEvent("addrow", "contacts", null);
        contacts.setValue("personid", "RUNJDOE");
        DataBean log = ui.ai.addBean("log", new PlusPCustomerLogBean(), ui.app, "PLUSPCUSTOMERLOG");
        ui.sc.fireEvent("addrow", "log", null);
        log.setValue("description", "Asked for a quote");
        ui.sc.fireEvent("SAVE", null, null);
        assertEquals("1 Quay St", one("select streetaddress from pluspcustomer where customer = 'RUNC'"));
        assertEquals("RUNJDOE", one("select personid from pluspcustcontact where customer = 'RUNC'"));
        assertEquals("SYSTEM", one("select createby from pluspcustomerlog where customer = 'RUNC'"));

        assertEquals("RUNSLA", ui.associate(new PlusPCustAssociateSLABean(), "PLUSPCUSTSLA", "SLA", "RUNSLA").getString("slanum"));
        assertEquals("RUNRP", ui.associate(new PlusPCustAssociateRPBean(), "PLUSPCUSTRP", "PLUSPRESPPLAN", "RUNRP").getString("responseplan"));
        assertEquals("RUNSLA", one("select slanum from pluspcustsla where customer = 'RUNC'"));
        assertEquals("RUNRP", one("select responseplan from pluspcustrp where customer = 'RUNC'"));

        // RUNP goes ACTIVE and then INACTIVE, and the history table holds two rows for RUNP after
        // these two changes.
        ui.go("RUNP");
        ui.status("ACTIVE");
        ui.status("INACTIVE");
        assertEquals("INACTIVE", one("select status from pluspcustomer where customer = 'RUNP'"));
        assertEquals("2", one("select count(*) from pluspcuststatus where customer = 'RUNP'"));
        // The set is re-read before RUNC is made current, after its parent's INACTIVE status has
        // been stored.
        ui.app.getMboSet().reset();
        PlusPCustomer child = ui.go("RUNC");
        // Reactivating RUNC is refused while its parent is INACTIVE, and RUNC keeps INACTIVE, the
        // status it has had since it was added.
        assertEquals("custHasParentInStatusINACTIVE", refusal(() -> ui.status("ACTIVE")));
        assertEquals("INACTIVE", child.getString("status"));

        // DUPLICATE copies the current customer, RUNC, and only the number and name are changed,
        // so parent and street address stay RUNP and 1 Quay St.
        ui.sc.fireEvent("DUPLICATE", null, null);
        ui.app.setValue("customer", "RUNC2");
        ui.app.setValue("name", "Second child");
        ui.sc.fireEvent("SAVE", null, null);
        assertEquals("RUNP 1 Quay St", one("select parent || ' ' || streetaddress from pluspcustomer where customer = 'RUNC2'"));

        ui.go("RUNP");
        // RUNP now has two children, RUNC and RUNC2, so deleting it is refused.
        assertEquals("customerCannotDeleteCustParent", refusal(() -> ui.sc.fireEvent("DELETE", null, null)));
        ui.go("RUNC");
        // RUNC has an SLA and a response plan, and one parameter names both kinds; its contact and
        // log entry are not listed, and test three shows that such rows go along with a deleted
        // customer.
        MXException e = assertThrows(MXException.class, () -> ui.sc.fireEvent("DELETE", null, null));
        assertEquals("custISAssociatedWith", e.getErrorKey());
        assertEquals("SLAs and response plans", e.getParameters()[0]);
    }

    /**
     * Status rules across parent STP, its child STC and STO, which later gets an approved
     * agreement; each reset reloads the prefix's rows before the next switch between parent and
     * child.
     */
    @Test
    void statusChangesFollowTheHierarchyAndTheAgreements() throws Exception
    {
        Ui ui = new Ui("ST");
        ui.add("STP", null);
        ui.add("STC", "STP");
        ui.add("STO", null);
        ui.go("STP");
        ui.status("ACTIVE");
        ui.go("STC");
        ui.status("ACTIVE");
        ui.app.getMboSet().reset();
        ui.go("STP");
        // Inactivating the parent is refused while its child STC is ACTIVE.
        assertEquals("custHasAssocCustInStatusACTIVE", refusal(() -> ui.status("INACTIVE")));
        ui.go("STC");
        // Going from ACTIVE to ACTIVE is refused as no change, and CLOSED is refused as a status
        // the dialog does not accept.
        assertEquals("invalidstatuschange", refusal(() -> ui.status("ACTIVE")));
        assertEquals("invalidstatus", refusal(() -> ui.status("CLOSED")));
        // Once STC is INACTIVE, the same inactivation of STP goes through and is stored.
        ui.status("INACTIVE");
        ui.app.getMboSet().reset();
        ui.go("STP");
        ui.status("INACTIVE");
        assertEquals("INACTIVE", one("select status from pluspcustomer where customer = 'STP'"));

        // The agreement row names STO as its customer and is inserted with status APPR, the state
        // the refusal below checks for.
        sql("insert into pluspagreement (agreement, revisionnum, orgid, customer, status, pluspagreementid) values ('STA', 0, 'EAGLENA', 'STO', 'APPR', 9101)");
        ui.go("STO");
        ui.status("ACTIVE");
        // While STO has an APPR agreement its inactivation is refused, and the stored status stays
        // ACTIVE.
        assertEquals("custAssocWithCustAgreeInStatusAPPR", refusal(() -> ui.status("INACTIVE")));
        assertEquals("ACTIVE", one("select status from pluspcustomer where customer = 'STO'"));

        // An active customer moved under an inactive one: that parent can be made active, and the
        // customer can be made inactive.
        ui.add("STQ", null);
        // STC, which is INACTIVE, moves under STO (ACTIVE) and is activated there; its parent is
        // then switched to STP, which is INACTIVE, while STC stays ACTIVE.
        ui.go("STC");
        ui.app.setValue("parent", "STO");
        ui.sc.fireEvent("SAVE", null, null);
        ui.status("ACTIVE");
        ui.app.setValue("parent", "STP");
        ui.sc.fireEvent("SAVE", null, null);
        ui.app.getMboSet().reset();
        ui.go("STP");
        ui.status("ACTIVE");
        ui.go("STC");
        // STC then moves under STQ, which was added INACTIVE, and is inactivated there; the stored
        // row shows parent STQ and status INACTIVE.
        ui.app.setValue("parent", "STQ");
        ui.sc.fireEvent("SAVE", null, null);
        ui.status("INACTIVE");
        assertEquals("STQ INACTIVE", one("select parent || ' ' || status from pluspcustomer where customer = 'STC'"));
    }

    /**
     * Deletion has two outcomes: a customer referenced by an SLA, a person and a response plan is
     * refused with all three kinds named, and a customer with only contacts, log entries and a
     * status change is deleted with its rows.
     */
    @Test
    void deletionNamesEveryReferenceOrTakesTheCustomersRowsAlong() throws Exception
    {
        Ui ui = new Ui("DEL");
        PlusPCustomer used = ui.add("DELU", null);
        // The person row points at DELU through its pluspcustomer column, and this counts as one
        // of the references.
        sql("insert into pluspcustsla (customer, slanum, pluspcustslaid) values ('DELU', 'X', 9201)",
            "insert into person (personid, pluspcustomer) values ('DELPER', 'DELU')",
            "insert into pluspcustrp (customer, responseplan, pluspcustrpid) values ('DELU', 'X', 9201)");
        // Deleted directly on the mbo; with three kinds the parameter joins them with commas and a
        // final "and", where test one's two kinds read "SLAs and response plans".
        MXException e = assertThrows(MXException.class, () -> used.delete());
        assertEquals("SLAs, people and response plans", e.getParameters()[0]);

        PlusPCustomer gone = ui.add("DELG", null);
        // DELPER is the person that points at DELU, yet as DELG's contact it does not stop DELG
        // from being deleted.
        gone.getMboSet("PLUSPCUSTCONTACT").add().setValue("personid", "DELPER");
        gone.getMboSet("PLUSPCUSTOMERLOG").add().setValue("description", "first call");
        ui.sc.fireEvent("SAVE", null, null);
        // The status is changed on the mbo itself and saved, and only then is DELG made current
        // and deleted through the UI.
        gone.changeStatus("ACTIVE", null, null);
        ui.sc.fireEvent("SAVE", null, null);
        ui.go("DELG");
        ui.sc.fireEvent("DELETE", null, null);
        // The four counts are summed in one query, so "0" needs every one of them to be 0; a
        // leftover log row alone would give "1".
        assertEquals("0", one("select (select count(*) from pluspcustomer where customer = 'DELG') + (select count(*) from "
                + "pluspcustcontact where customer = 'DELG') + (select count(*) from pluspcustomerlog where customer = 'DELG')"
                + " + (select count(*) from pluspcuststatus where customer = 'DELG') from dual"));
    }

    @Test
    void addressCopyNeedsOneChoiceAndAParent() throws Exception
    {
        Ui ui = new Ui("ADR");
        PlusPCustomer customer = ui.add("ADR1", null);
        DataBean copy = ui.dialog(new PlusPCustCopyToBusinessAddressCheckboxBean(), ui.app, null);
        // With neither box ticked, OK is refused.
        assertEquals("copyToBusinessAddressMustSelectOne", refusal(() -> ui.execute(copy)));
        copy.setValue("copybillingaddress", "Y");
        copy.setValue("copyparentsbusaddr", "Y");
        // The ticked boxes live on the dialog, so before OK the customer's own copybillingaddress
        // is still false.
        assertFalse(customer.getBoolean("copybillingaddress"));
        // With both boxes ticked, the refusal is that ADR1 has no parent.
        assertEquals("copyToBusinessAddressDoNotHaveParent", refusal(() -> ui.execute(copy)));

        customer.setValue("taxexemptcode", "EX1");
        customer.setValue("taxexemptnum", "123");
        // Clearing the tax-exempt code also clears the number and makes it read-only, so setting a
        // number later is refused.
        customer.setValueNull("taxexemptcode");
        assertTrue(customer.isNull("taxexemptnum"));
        assertEquals("readonly", refusal(() -> customer.setValue("taxexemptnum", "456")));
    }

    @Test
    void parentsAreActiveTopLevelOthersAndKeepTheirPlace() throws Exception
    {
        Ui ui = new Ui("PAR");
        PlusPCustomer top = ui.add("PARTOP", null);
        ui.add("PARSUB", "PARTOP");
        ui.add("PAROFF", null);
        top.changeStatus("ACTIVE", null, null);
        ui.sc.fireEvent("SAVE", null, null);
        PlusPCustomer fresh = ui.add("PARNEW", null);
        // The parent list of a new customer, narrowed by QBE to the PAR prefix, holds PARTOP only:
        // PARSUB has a parent, and PAROFF was never made ACTIVE.
        MboSetRemote list = fresh.getList("parent");
        list.setQbe("customer", "PAR");
        assertEquals("PARTOP", list.getMbo(0).getString("customer"));
        assertNull(list.getMbo(1));

        ui.app.getMboSet().reset();
        PlusPCustomer parent = ui.go("PARTOP");
        // PARTOP has a child, PARSUB, and its parent field refuses a value as read-only.
        assertEquals("readonly", refusal(() -> parent.setValue("parent", "PAROFF")));
        // A parent that does not exist is not valid, and a customer-since date in the future is
        // refused.
        assertEquals("notvalid", refusal(() -> fresh.setValue("parent", "PARNONE")));
        assertEquals("custCustomerSinceDate", refusal(() -> fresh.setValue("customersince", "2999-01-01")));
    }

    @Test
    void slasAndResponsePlansAreAssociatedOnce() throws Exception
    {
        sql("insert into pluspservagree (slanum, sanum, status, servicetype, pluspservagreeid) values ('DUPSLA', 'DUPSLA', 'ACTIVE', 'SLA', 9302)",
            "insert into pluspservagree (sanum, servicetype, status, pluspservagreeid) values ('DUPRP', 'RP', 'ACTIVE', 9301)");
        Ui ui = new Ui("DUP");
        PlusPCustomer customer = ui.add("DUPC", null);
        // The associate dialog is opened on PLUSPCUSTSLA but filled by copySLA rather than by the
        // select dialog.
        DataBean assoc = ui.dialog(new PlusPCustAssociateSLABean(), ui.app, "PLUSPCUSTSLA");
        MboSetRemote slas = MXServer.getMXServer().getMboSet("SLA", ui.app.getUserInfo());
        slas.setWhere("sanum = 'DUPSLA'");
        slas.selectAll();
        // The same selected SLA copied twice gives two rows in the dialog, yet its OK stores only
        // one.
        customer.copySLA(slas);
        customer.copySLA(slas);
        assertEquals(2, assoc.count());
        ui.execute(assoc);
        assertEquals("1", one("select count(*) from pluspcustsla where customer = 'DUPC'"));

        MboRemote again = customer.getMboSet("PLUSPCUSTSLA").add();
        // A row added directly for DUPSLA, which is now stored, is refused.
        assertEquals("slaAlreadyAssociated", refusal(() -> again.setValue("slanum", "DUPSLA")));
        MboRemote plan = customer.getMboSet("PLUSPCUSTRP").add();
        plan.setValue("responseplan", "DUPRP");
        MboRemote plan2 = customer.getMboSet("PLUSPCUSTRP").add();
        // The response-plan check also sees the unsaved first row: the second row in the same set
        // is refused although nothing has been saved.
        assertEquals("respPlanAlreadyAssociated", refusal(() -> plan2.setValue("responseplan", "DUPRP")));
    }

    @Test
    void theLogShowsTheParentsEntriesReadOnlyAndContactsMustBeActive() throws Exception
    {
        sql("insert into person (personid, status) values ('LOGOLD', 'INACTIVE')");
        Ui ui = new Ui("LOG");
        PlusPCustomer parent = ui.add("LOGP", null);
        // The parent's entry is saved before the child exists, and the child's log bean later
        // lists two entries, its own and its parent's.
        parent.getMboSet("PLUSPCUSTOMERLOG").add().setValue("description", "parent call");
        ui.sc.fireEvent("SAVE", null, null);
        PlusPCustomer child = ui.add("LOGC", "LOGP");
        child.getMboSet("PLUSPCUSTOMERLOG").add().setValue("description", "child call");
        ui.sc.fireEvent("SAVE", null, null);
        ui.app.getMboSet().reset();
        ui.go("LOGC");
        DataBean log = ui.ai.addBean("log", new PlusPCustomerLogBean(), ui.app, "PLUSPCUSTOMERLOG");
        assertEquals(2, log.count());
        // The order of the entries is not relied on, so each one is told apart by its customer:
        // the child's own entry is editable, while the parent's is read-only and canDelete refuses
        // it.
        for (int i = 0; i < 2; i++)
        {
            MboRemote entry = log.getMbo(i);
            if (entry.getString("customer").equals("LOGC"))
                entry.setValue("description", "child call, quoted");
            else
            {
                assertEquals("readonly", refusal(() -> entry.setValue("description", "changed")));
                assertEquals("cannotEditParentLog", refusal(() -> ((PlusPCustomerLog) entry).canDelete()));
            }
        }
        MboRemote contact = ui.app.getMbo().getMboSet("PLUSPCUSTCONTACT").add();
        // A contact's person must be ACTIVE, and LOGOLD is inserted as INACTIVE.
        assertEquals("inactiveuser", refusal(() -> contact.setValue("personid", "LOGOLD")));
    }

    @Test
    void aContactsPersonCanBeClearedAndItsPhonesAreThePersons() throws Exception
    {
        sql("insert into person (personid, status) values ('CONP', 'ACTIVE')",
            "insert into phone (personid, phonenum, isprimary, phoneid) values ('CONP', '555-1', 1, 9401)");
        Ui ui = new Ui("CON");
        ui.add("CONC", null);
        MboRemote contact = ui.app.getMbo().getMboSet("PLUSPCUSTCONTACT").add();
        contact.setValue("personid", "CONP");
        // Clearing personid after setting it is allowed and leaves it null; it is then set again
        // for the phone below.
        contact.setValueNull("personid");
        assertTrue(contact.isNull("personid"));
        contact.setValue("personid", "CONP");
        // A phone added under the contact takes the contact's person, CONP, and is not primary,
        // while CONP already has the primary phone 555-1.
        MboRemote phone = contact.getMboSet("PHONE").add();
        assertEquals("CONP", phone.getString("personid"));
        assertFalse(phone.getBoolean("isprimary"));
    }
}
