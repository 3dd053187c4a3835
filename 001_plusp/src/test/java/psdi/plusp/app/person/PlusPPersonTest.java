/*
 * Drives the people application through its app bean and dialogs against an in-memory H2 database,
 * checking a person's phone and e-mail lines, the customer-or-vendor link, and list filtering. The
 * class-wide setup adds two customers and one vendor once for all tests. Each test then calls
 * newPerson or open, which replace the shared static session and bean, so every helper acts on
 * whichever application was opened last. Saves go through the SAVE event, and results are re-read
 * through fresh sets from the server.
 */
package psdi.plusp.app.person;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.pluspper.PlusPPersonAppBean;
import psdi.plusp.webclient.beans.pluspper.PlusPPhoneEmailBean;
import psdi.plusp.webclient.beans.pluspper.PlusPShowCompaniesBean;
import psdi.plusp.webclient.beans.pluspper.PlusPShowCustomersBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.BoundControl;
import psdi.webclient.system.controller.SessionContext;

/** People in the people application: phones and e-mails, and their customer or vendor. */
class PlusPPersonTest
{
    static MXServer server;

    @BeforeAll
    static void start() throws Exception
    {
        // Each test class names its own in-memory database, and DB_CLOSE_DELAY=-1 keeps it alive
        // between connections for the whole run, so the rows added here last for every test.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:job15per;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        MboSetRemote customers = server.getMboSet("PLUSPCUSTOMER", server.getSystemUserInfo());
        for (String c : new String[] {"PC1", "PC2"})
        {
            MboRemote cust = customers.add();
            cust.setValue("customer", c);
            cust.setValue("name", "Customer " + c);
        }
        // Only PC1 is made ACTIVE, with NOCHECKS letting the status be written directly; PC2 keeps
        // the status a new customer gets, which is why the record-tab dialog offers one customer
        // and the list tab offers two.
        customers.getMbo(0).setValue("status", "ACTIVE", MboConstants.NOCHECKS);
        customers.save();
        MboSetRemote companies = server.getMboSet("COMPANIES", server.getSystemUserInfo());
        MboRemote vendor = companies.add();
        vendor.setValue("company", "V1");
        vendor.setValue("name", "Vendor One");
        // This organization is what reaches the person as pluspcompanyorgid when V1 is typed in.
        vendor.setValue("orgid", "EAGLENA");
        companies.save();
    }

    static SessionContext session;
    static PlusPPersonAppBean bean;

    /**
     * Replaces the shared session and bean with a fresh application instance; controls bound to
     * the previous bean are left behind with it.
     */
    static void open() throws Exception
    {
        session = new SessionContext(MXSession.getSession());
        bean = new PlusPPersonAppBean();
        new AppInstance(session, "PERSON", "PERSON", bean).open();
    }

    /**
     * The returned record is the bean's current one, so values set on it show through the bean as
     * well.
     */
    static MboRemote newPerson(String id) throws Exception
    {
        open();
        session.fireEvent("INSERT", null, null);
        bean.setValue("personid", id);
        return bean.getMbo();
    }

    /**
     * The dialog bean is built empty, so its object is set before the dialog is opened on the
     * current application.
     */
    static DataBean dialog(String id, DataBean dialog, String object) throws Exception
    {
        dialog.setMboName(object);
        return session.getCurrentApp().openDialog(id, dialog, null, null);
    }

    @Test
    void personWithPhonesEmailsCustomerAndVendor() throws Exception
    {
        MboRemote person = newPerson("P1");
        // A person with no customer or vendor starts as INTERNAL.
        assertEquals("INTERNAL", person.getString("pluspcustvndtype"));
        for (String rel : new String[] {"PHONE", "EMAIL"})
        {
            // Phones and e-mails share one bean class, each bound through the relationship of the
            // same name.
            DataBean lines = session.getCurrentApp().addBean(rel, new PlusPPhoneEmailBean(), bean, rel);
            String field = rel.equals("PHONE") ? "phonenum" : "emailaddress";
            lines.addrow();
            lines.setValue(field, "first");
            lines.setValue("isprimary", "Y");
            lines.addrow();
            lines.setValue(field, "second");
            lines.setValue("isprimary", "Y");
            // Marking the second line primary turns the first one off, so at most one line per
            // list stays primary.
            assertEquals(false, lines.getMbo(0).getBoolean("isprimary"), rel);
            assertEquals(true, lines.getMbo(1).getBoolean("isprimary"), rel);
        }

        DataBean customers = dialog("showcust", new PlusPShowCustomersBean(), "PLUSPCUSTOMER");
        // Opened from a record, the dialog lists only PC1, the single ACTIVE customer.
        assertEquals(1, customers.count());
        // Picking row 0 fills the code and switches the type to CUSTOMER; the derived name is
        // checked after the save, from a fresh read.
        session.fireEvent("selectrecord", "showcust", 0);
        assertEquals("PC1", person.getString("pluspcustvendor"));
        assertEquals("CUSTOMER", person.getString("pluspcustvndtype"));
        session.fireEvent("SAVE", null, null);

        MboSetRemote saved = server.getMboSet("PERSON", server.getSystemUserInfo());
        saved.setWhere("personid = 'P1'");
        assertEquals("Customer PC1", saved.getMbo(0).getString("pluspcustvndname"));
        // Reading the derived name must leave the freshly read set with nothing pending.
        assertEquals(false, saved.toBeSaved());
        assertEquals(2, saved.getMbo(0).getMboSet("PHONE").count());

        // The second person lives in a new application instance, so the checks that follow read
        // through bean instead of the first person's record.
        newPerson("P2");
        dialog("showcomp", new PlusPShowCompaniesBean(), "COMPANIES");
        session.fireEvent("selectrecord", "showcomp", 0);
        assertEquals("VENDOR", bean.getString("pluspcustvndtype"));
        assertEquals("Vendor One", bean.getString("pluspcustvndname"));
        session.fireEvent("SAVE", null, null);
    }

    @Test
    void customerOrVendorCodeIsCheckedAgainstBoth() throws Exception
    {
        MboRemote person = newPerson("P3");
        // One field takes either a vendor code or a customer code; PC2 is accepted even though it
        // was never made ACTIVE.
        person.setValue("pluspcustvendor", "V1");
        person.setValue("pluspcustvendor", "PC2");
        assertThrows(MXException.class, () -> person.setValue("pluspcustvendor", "NOSUCH"));
        person.setValue("pluspcustvndtype", "CUSTOMER");
        // Clearing the code resets the type to INTERNAL and empties the name, even right after the
        // type was set to CUSTOMER.
        person.setValueNull("pluspcustvendor");
        assertEquals("INTERNAL", person.getString("pluspcustvndtype"));
        assertEquals("", person.getString("pluspcustvndname"));
    }

    @Test
    void typedCodeIsLookedUpAmongCustomersThenVendors() throws Exception
    {
        newPerson("P5");
        // A control bound to the code field with the custvendor lookup makes the setvalue event
        // take the same path as typing into the screen.
        BoundControl input = new BoundControl("custvendor", bean);
        input.bind("pluspcustvendor", 0L, 0);
        input.setProperty("dataattribute", "pluspcustvendor");
        input.setProperty("lookup", "custvendor");
        bean.bindControl(input);
        // V1 exists only as a vendor, so the vendor wins and its name and organization are copied;
        // PC1 below then switches the same field to the customer and fills pluspcustomer.
        assertEquals(1, session.fireEvent("setvalue", "custvendor", "V1"));
        assertEquals("VENDOR", bean.getString("pluspcustvndtype"));
        assertEquals("Vendor One", bean.getString("pluspcustvndname"));
        assertEquals("EAGLENA", bean.getString("pluspcompanyorgid"));
        session.fireEvent("setvalue", "custvendor", "PC1");
        assertEquals("CUSTOMER", bean.getString("pluspcustvndtype"));
        assertEquals("PC1", bean.getString("pluspcustomer"));
    }

    @Test
    void choosingOnTheListTabFiltersTheList() throws Exception
    {
        MboRemote person = newPerson("P4");
        person.setValue("pluspcustvendor", "PC1");
        session.fireEvent("SAVE", null, null);
        // A fresh application on the list tab, where the same dialog filters the results list
        // instead of filling a record.
        open();
        session.getCurrentApp().setOnListTab(true);
        dialog("showcust", new PlusPShowCustomersBean(), "PLUSPCUSTOMER");
        // On the list tab both customers are offered, the inactive PC2 included.
        assertEquals(2, session.getCurrentApp().getDataBean("showcust").count());
        session.fireEvent("selectrecord", "showcust", 0);
        // Resetting reruns the results query with the filter set by the selection.
        session.getCurrentApp().getResultsBean().reset();
        DataBean results = session.getCurrentApp().getResultsBean();
        // Walks rows until getMbo returns null.
        for (int i = 0; results.getMbo(i) != null; i++)
        {
            assertEquals("PC1", results.getMbo(i).getString("pluspcustvendor"));
        }
        // Without this check, an empty results list would pass the loop above untouched.
        assertTrue(results.count() > 0);
    }
}
