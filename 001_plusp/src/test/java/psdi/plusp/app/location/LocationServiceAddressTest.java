/*
 * Runs the location, service address and customer applications through their beans and session
 * events in one shared session and one in-memory database. Setup makes street address details
 * REQUIRED. Each test builds its own site: an address system plus a depot over a bay, saved
 * through the location application. The tests cover an address linked to a depot and found through
 * the bay, a new address created from a location with street details, one address system per site,
 * one responsible customer per location, and field rules on addresses. The last test changes the
 * street-detail setting directly in the database and puts it back in a finally block, because the
 * other tests rely on it being REQUIRED.
 */
package psdi.plusp.app.location;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.RemoteException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusp.webclient.beans.plusploc.PlusPAddressDetailsBean;
import psdi.plusp.webclient.beans.plusploc.PlusPAssociateCustomersBean;
import psdi.plusp.webclient.beans.plusploc.PlusPNewServiceAddressBean;
import psdi.plusp.webclient.beans.plusploc.PlusPServiceAddressBean;
import psdi.plusp.webclient.beans.pluspsrv.PlusPServAddrQbeBean;
import psdi.plusp.webclient.beans.pluspsrv.PlusPSrvAddressStreetDetailsBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/* Locations and service addresses (job 13), each test on records of its own site in one shared database. */
class LocationServiceAddressTest
{
    private static SessionContext sc;

    @BeforeAll
    static void start() throws MXException, RemoteException
    {
        // The URL must be set before the first MXSession or server call so the whole class uses
        // this database.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:locations;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        // Every test opens its applications in this one session. Which application is current
        // therefore depends on the last open or setCurrentApp call.
        sc = new SessionContext(MXSession.getSession());
        // Street details are used here: the setting is made REQUIRED, as the settings application saves it.
        MboSetRemote settings = MXServer.getMXServer().getMboSet("MAXVARINPUT", MXServer.getMXServer().getSystemUserInfo());
        settings.add().setValue("pluspstreetaddrdet", "REQUIRED");
        settings.save();
    }

    /**
     * Opens a plain AppBean for the application and object and makes it the session's current
     * application.
     */
    private static AppBean open(String app, String object) throws MXException, RemoteException
    {
        AppBean bean = new AppBean();
        new AppInstance(sc, app, object, bean).open();
        return bean;
    }

    /**
     * Passes only if the step throws MXException with exactly this error key; any other key or no
     * exception fails the test.
     */
    private static void fails(String key, Executable step)
    {
        assertEquals(key, assertThrows(MXException.class, step).getErrorKey());
    }

    /**
     * A where of 1=0 gives an empty set, which the tests use only to add new records.
     */
    private static MboSetRemote set(String object, String where) throws MXException, RemoteException
    {
        MboSetRemote s = MXServer.getMXServer().getMboSet(object, MXServer.getMXServer().getSystemUserInfo());
        s.setWhere(where);
        return s;
    }

    /* Two locations in a system, LOC under PARENT; PARENT is made the location after the other in the app's set. */
    private static AppBean locations(String site, String loc, String parent) throws MXException, RemoteException
    {
        MboSetRemote systems = set("LOCSYSTEM", "1=0");
        MboRemote sys = systems.add();
        sys.setValue("systemid", "PRIMARY");
        sys.setValue("siteid", site);
        // PRIMARY is the site's address system. The test of one address system per site checks
        // that PRIMARY is what a location resolves to.
        sys.setValue("pluspaddresssystem", true);
        MboSetRemote hierarchy = set("LOCHIERARCHY", "1=0");
        // The parent row comes first with no parent of its own, then loc under it, so both end up
        // in the PRIMARY hierarchy.
        for (String[] row : new String[][] {{parent, null}, {loc, parent}})
        {
            MboRemote h = hierarchy.add();
            h.setValue("location", row[0]);
            h.setValue("parent", row[1]);
            h.setValue("systemid", "PRIMARY");
            h.setValue("siteid", site);
        }
        // The system is saved before the hierarchy rows that name it.
        systems.save();
        hierarchy.save();
        AppBean locBean = open("LOCATION", "LOCATIONS");
        // Because loc is saved first and the parent last, the returned bean's current record is
        // the parent, which the callers then work on.
        for (String l : new String[] {loc, parent})
        {
            sc.fireEvent("INSERT", null, null);
            locBean.setValue("location", l);
            locBean.setValue("siteid", site);
            locBean.setValue("orgid", "EAGLENA");
            sc.fireEvent("SAVE", null, null);
        }
        return locBean;
    }

    @Test
    void addressWithStreetDetailsLinkedToLocationAndFoundByItsChild() throws Exception
    {
        AppBean srvBean = open("PLUSPSRV", "PLUSPSERVADDR");
        AppInstance srvApp = sc.getCurrentApp();
        sc.fireEvent("INSERT", null, null);
        // The address code is already filled when the record is inserted; the test keeps it so it
        // can link to it and look it up later.
        String code = srvBean.getString("addresscode");
        srvBean.setValue("orgid", "EAGLENA");
        srvBean.setValue("city", "Albany");
        srvBean.setValue("country", "us");
        PlusPSrvAddressStreetDetailsBean street = new PlusPSrvAddressStreetDetailsBean();
        srvApp.openDialog("street", street, srvBean, "PLUSPSRVADDSTREET");
        for (String[] v : new String[][] {{"staddrnumber", "12"}, {"staddrdirprfx", "N"}, {"staddrstreet", "Pearl"},
                {"staddrsttype", "St"}, {"staddrdirsfx", "E"}, {"staddrunitnum", "4"}})
        {
            street.setValue(v[0], v[1]);
        }
        // Executing the dialog builds streetaddress from the parts. The check below shows 12, N,
        // Pearl, St, E and 4 saved as "12 N Pearl St E, #4", with country "us" stored as "US".
        sc.fireEvent("execute", "street", null);
        sc.fireEvent("SAVE", null, null);

        AppBean locBean = locations("E2E", "E2EBAY", "E2EDEPOT");
        AppInstance locApp = sc.getCurrentApp();
        PlusPServiceAddressBean tab = new PlusPServiceAddressBean();
        // The tab works on PLUSPSRVADD of the current location, E2EDEPOT.
        locApp.addBean("srvadd", tab, locBean, "PLUSPSRVADD");
        fails("InvalidAddressCode", () -> tab.setValue("addresscode", "NOSUCH"));
        // A valid code fills the address fields into the tab; the city comes from the saved
        // address.
        tab.setValue("addresscode", code);
        assertEquals("Albany", tab.getString("city"));
        sc.fireEvent("SAVE", null, null);

        assertEquals(code, set("LOCATIONS", "location = 'E2EDEPOT'").getMbo(0).getString("serviceaddresscode"));
        // Only the depot stores the code; the bay's own serviceaddresscode stays empty.
        assertEquals("", set("LOCATIONS", "location = 'E2EBAY'").getMbo(0).getString("serviceaddresscode"));
        MboRemote stored = set("PLUSPSERVADDR", "addresscode = '" + code + "'").getMbo(0);
        assertEquals("12 N Pearl St E, #4 US", stored.getString("streetaddress") + " " + stored.getString("country"));
        MboRemote shown = set("LOCATIONS", "location = 'E2EBAY'").getMbo(0).getMboSet("PLUSPSRVADD").getMbo(0);
        // The bay still shows the depot's address through PLUSPSRVADD: ancestorsaddress is the
        // code, addressfromloc names E2EDEPOT, and the city is Albany.
        assertEquals(code + " E2EDEPOT Albany", shown.getString("ancestorsaddress") + " " + shown.getString("addressfromloc") + " "
                + shown.getString("city"));

        // The service address application must be made current again, because locations() left the
        // location application current.
        sc.setCurrentApp(srvApp);
        PlusPServAddrQbeBean qbe = new PlusPServAddrQbeBean();
        srvApp.openDialog("search", qbe, srvBean, null);
        // A lowercase bay location still finds the one address, which the bay reaches through its
        // parent.
        qbe.setDefaultValue("location", "e2ebay");
        sc.fireEvent("execute", "search", null);
        assertEquals(1, srvBean.count());
        assertEquals(code, srvBean.getString("addresscode"));
        // Deleting the address found this way fails with deleteNotAllowed.
        fails("deleteNotAllowed", () -> sc.fireEvent("DELETE", null, null));
    }

    @Test
    void newAddressFromLocationWithStreetDetails() throws Exception
    {
        // TAKEN is saved in advance so the dialog's duplicate check has something to hit.
        MboSetRemote taken = set("PLUSPSERVADDR", "1=0");
        taken.add().setValue("addresscode", "TAKEN");
        taken.getMbo(0).setValue("orgid", "EAGLENA");
        taken.save();
        AppBean locBean = locations("NEW", "NEWBAY", "NEWDEPOT");
        AppInstance locApp = sc.getCurrentApp();
        PlusPServiceAddressBean tab = new PlusPServiceAddressBean();
        locApp.addBean("srvadd", tab, locBean, "PLUSPSRVADD");
        // The new depot starts with no address, so the tab shows an empty code.
        assertEquals("", tab.getString("addresscode"));
        PlusPNewServiceAddressBean dialog = new PlusPNewServiceAddressBean();
        locApp.openDialog("newaddress", dialog, locBean, "PLUSPNEWSRVADD");
        String code = dialog.getString("addresscode");
        fails("duplicatekey", () -> dialog.setValue("addresscode", "TAKEN"));
        dialog.setValue("description", "Depot gate");
        // Creating the address writes its generated code into the location's serviceaddresscode.
        sc.fireEvent("create", "newaddress", null);
        assertEquals(code, locBean.getString("serviceaddresscode"));

        PlusPAddressDetailsBean details = new PlusPAddressDetailsBean();
        locApp.openDialog("details", details, locBean, "PLUSPSRVADDSTREET");
        details.setValue("staddrnumber", "7");
        details.setValue("staddrstreet", "Dock");
        details.setValue("staddrsttype", "Rd");
        details.setValue("staddrunitnum", "2");
        // Without a direction prefix or suffix, the parts 7, Dock, Rd and 2 give "7 Dock Rd #2",
        // with no comma, as the check below shows.
        sc.fireEvent("execute", "details", null);
        // The city typed on the tab is saved on the address together with the location.
        tab.setValue("city", "Troy");
        sc.fireEvent("SAVE", null, null);

        MboRemote stored = set("PLUSPSERVADDR", "addresscode = '" + code + "'").getMbo(0);
        assertEquals("Depot gate|7 Dock Rd #2|Troy", stored.getString("description") + "|" + stored.getString("streetaddress") + "|"
                + stored.getString("city"));
    }

    @Test
    void oneAddressSystemPerSite() throws Exception
    {
        MboSetRemote systems = set("LOCSYSTEM", "1=0");
        MboRemote first = systems.add();
        first.setValue("systemid", "FIRST");
        first.setValue("siteid", "SYS");
        first.setValue("pluspaddresssystem", true);
        MboRemote second = systems.add();
        second.setValue("systemid", "SECOND");
        second.setValue("siteid", "SYS");
        second.setValue("pluspaddresssystem", true);
        // Marking SECOND as the address system clears the flag on FIRST in the same site.
        assertFalse(first.getBoolean("pluspaddresssystem"));
        // SECOND cannot be unmarked, because it is now the site's only address system.
        fails("locationNeedOneAddressSystem", () -> second.setValue("pluspaddresssystem", false));
        first.setValue("network", true);
        // A network system cannot become the address system.
        fails("addressNotNetwork", () -> first.setValue("pluspaddresssystem", true));
        assertTrue(second.getBoolean("pluspaddresssystem"));

        // Systems added from a location: the first is its address system, a later one is not.
        MboRemote lone = set("LOCATIONS", "1=0").add();
        lone.setValue("location", "SYSLONE");
        lone.setValue("siteid", "SYSLOC");
        // On a site with no address system yet, the first system added from a location is marked
        // as the address system.
        assertTrue(lone.getMboSet("$systems", "LOCSYSTEM", "siteid = :siteid").add().getBoolean("pluspaddresssystem"));
        MboRemote depot = locations("SYSLOC", "SYSBAY", "SYSDEPOT").getMbo();
        // SYSLOC already has PRIMARY from locations(), so another system added from the depot is
        // not marked.
        assertFalse(depot.getMboSet("$systems", "LOCSYSTEM", "siteid = :siteid").add().getBoolean("pluspaddresssystem"));
        assertEquals("PRIMARY", ((PlusPLocation) depot).getAddressSystemForLocation());
    }

    @Test
    void oneResponsibleCustomerPerLocation() throws Exception
    {
        AppBean custBean = open("PLUSPCUST", "PLUSPCUSTOMER");
        // Each customer is inserted and saved through the customer application; they must be saved
        // before they can be linked below.
        for (String c : new String[] {"RESPA", "RESPB"})
        {
            sc.fireEvent("INSERT", null, null);
            custBean.setValue("customer", c);
            custBean.setValue("customersince", "2024-01-01");
            sc.fireEvent("SAVE", null, null);
        }
        AppBean locBean = locations("RESP", "RESPBAY", "RESPDEPOT");
        PlusPAssociateCustomersBean customers = new PlusPAssociateCustomersBean();
        sc.getCurrentApp().addBean("custloc", customers, locBean, "PLUSPCUSTLOC");
        sc.fireEvent("addrow", "custloc", null);
        fails("notvalid", () -> customers.setValue("customer", "NOBODY"));
        customers.setValue("customer", "RESPA");
        // Saving a location whose only customer row is not responsible fails.
        fails("locationSomeCustomerHasToBeResp", () -> sc.fireEvent("SAVE", null, null));
        customers.setValue("responsible", "Y");
        sc.fireEvent("addrow", "custloc", null);
        customers.setValue("customer", "RESPB");
        customers.setValue("responsible", "Y");
        // Making RESPB responsible clears the flag on RESPA, so at most one row is responsible.
        assertFalse(customers.getMbo(0).getBoolean("responsible"));
        // The only responsible row cannot be switched off, so RESPB stays responsible.
        fails("locationSomeCustomerHasToBeResp", () -> customers.setValue("responsible", "N"));
        assertTrue(customers.getMbo(1).getBoolean("responsible"));
        // The responsible row, index 1, cannot be marked for deletion.
        fails("locationResponsible", () -> sc.fireEvent("toggledeleterow", "custloc", 1));
        sc.fireEvent("SAVE", null, null);
        assertEquals("RESPB", set("PLUSPCUSTLOC", "location = 'RESPDEPOT' and responsible = 1").getMbo(0).getString("customer"));
    }

    @Test
    void addressFieldRules() throws Exception
    {
        AppBean srvBean = open("PLUSPSRV", "PLUSPSERVADDR");
        sc.fireEvent("INSERT", null, null);
        // 90 is accepted as a latitude; just past the limit, 90.5 fails, and a longitude of -180.5
        // fails at the lower limit.
        srvBean.setValue("latitude", "90");
        fails("addressLatitudeMax", () -> srvBean.setValue("latitude", "90.5"));
        fails("addressLongitudeMin", () -> srvBean.setValue("longitude", "-180.5"));
        fails("notvalid", () -> srvBean.setValue("country", "XX"));
        srvBean.setValue("stateprovince", "on");
        // The state or province is stored in upper case, so "on" is read back as "ON".
        assertEquals("ON", srvBean.getString("stateprovince"));

        AppBean locBean = locations("RULE", "RULEBAY", "RULEDEPOT");
        PlusPNewServiceAddressBean dialog = new PlusPNewServiceAddressBean();
        sc.getCurrentApp().openDialog("newaddress", dialog, locBean, "PLUSPNEWSRVADD");
        dialog.getMbo().setValueNull("addresscode", 2L);
        // With the dialog's address code cleared, create fails with addresscodeRequired.
        fails("addresscodeRequired", () -> sc.fireEvent("create", "newaddress", null));

        java.sql.Connection conn = MXServer.getMXServer().getDBConnection();
        // This writes the setting straight into maxvars, bypassing the settings set, so the
        // details dialog now refuses to open.
        conn.createStatement().executeUpdate("update maxvars set varvalue = 'NODETAIL' where varname = 'PLUSPSTREETADDRDET'");
        try
        {
            fails("structuredFormatNotAllowed",
                    () -> sc.getCurrentApp().openDialog("details", new PlusPAddressDetailsBean(), locBean, "PLUSPSRVADDSTREET"));
        }
        finally
        {
            // Restoring REQUIRED in finally keeps the other tests, which run on the same database
            // in no fixed order, seeing street details as required.
            conn.createStatement().executeUpdate("update maxvars set varvalue = 'REQUIRED' where varname = 'PLUSPSTREETADDRDET'");
        }
    }
}
