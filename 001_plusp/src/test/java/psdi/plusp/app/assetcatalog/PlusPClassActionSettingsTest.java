/*
 * Starts a server on an in-memory H2 database and saves customers CC1 and CC2 once, before any
 * test runs. Each test then builds and saves its own records through system-user sets and reads
 * them back from new sets. The tests cover three things: a customer set on the top classification
 * spreading down its tree, an action group whose members get sequence numbers, and billing-status
 * settings that accept only values from their lists and then show up in the server's maxvars.
 */
package psdi.plusp.app.assetcatalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Customers on classifications, action groups and their members, and the billing-status settings. */
class PlusPClassActionSettingsTest
{
    static MXServer server;

    @BeforeAll
    static void start() throws Exception
    {
        // The URL is set before getMXServer so the server starts on this database.
        // DB_CLOSE_DELAY=-1 is the H2 option that keeps an in-memory database alive while no
        // connection is open.
        System.setProperty("mxe.db.url", "jdbc:h2:mem:job15rest;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        server = MXServer.getMXServer();
        MboSetRemote customers = set("PLUSPCUSTOMER");
        for (String c : new String[] {"CC1", "CC2"})
        {
            MboRemote cust = customers.add();
            cust.setValue("customer", c);
            cust.setValue("name", "Customer " + c);
        }
        // These customers are saved first because the classification test refers to CC1 and CC2,
        // and a customer value that does not exist is rejected.
        customers.save();
    }

    /**
     * Each call returns a new, unfiltered set opened as the system user, so what it shows is what
     * has been saved.
     */
    static MboSetRemote set(String object) throws Exception
    {
        return server.getMboSet(object, server.getSystemUserInfo());
    }

    @Test
    void customerOfATopClassificationGoesDownItsTree() throws Exception
    {
        MboSetRemote classes = set("CLASSSTRUCTURE");
        // Each row holds an id, a classification and its parent: TOP is the root, MID sits under
        // TOP, and LEAF sits under MID.
        String[][] tree = {{"1", "TOP", null}, {"2", "MID", "TOP"}, {"3", "LEAF", "MID"}};
        for (String[] c : tree)
        {
            MboRemote cs = classes.add();
            cs.setValue("classstructureid", c[0]);
            cs.setValue("classificationid", c[1]);
            cs.setValue("parentclassificationid", c[2]);
        }
        classes.save();
        // reset re-fetches the saved rows, and the test treats the first of them as TOP.
        classes.reset();
        MboRemote top = classes.getMbo(0);
        // An unknown customer fails at once; the org and CC1 are set afterwards on the same
        // record.
        assertThrows(MXException.class, () -> top.setValue("pluspcustomer", "NOPE"));
        top.setValue("orgid", "EAGLENA");
        top.setValue("pluspcustomer", "CC1");
        classes.save();

        MboSetRemote saved = set("CLASSSTRUCTURE");
        saved.setOrderBy("classstructureid");
        // The rows are ordered by id, which gives 1 TOP, 2 MID, 3 LEAF. All three carry CC1 and
        // the org, even though only TOP was given them.
        for (int i = 0; i < 3; i++)
        {
            assertEquals("CC1", saved.getMbo(i).getString("pluspcustomer"));
            assertEquals("EAGLENA", saved.getMbo(i).getString("orgid"));
        }
        MboRemote mid = saved.getMbo(1);
        // MID's customer list holds exactly one row, CC1, even though CC2 exists as well.
        MboSetRemote list = mid.getList("pluspcustomer");
        assertEquals(1, list.count());
        assertEquals("CC1", list.getMbo(0).getString("customer"));
        mid.setValue("pluspcustomer", "CC2");
        // MID's change to CC2 is not saved, and LEAF, read through CHILDREN, still shows CC1.
        assertEquals("CC1", mid.getMboSet("CHILDREN").getMbo(0).getString("pluspcustomer"));
    }

    @Test
    void actionGroupWithMembers() throws Exception
    {
        MboSetRemote actions = set("ACTION");
        for (String a : new String[] {"A1", "A2"})
        {
            MboRemote action = actions.add();
            action.setValue("action", a);
            action.setValue("type", "SETVALUE");
        }
        // A1 and A2 are saved first, so the group G1 can name them as members.
        actions.save();
        MboRemote group = actions.add();
        group.setValue("action", "G1");
        assertThrows(MXException.class, () -> group.setValue("type", "NOTATYPE"));
        group.setValue("type", "GROUP");
        MboSetRemote members = group.getMboSet("ACTIONGROUP");
        members.add().setValue("member", "A1");
        members.add().setValue("member", "A2");
        // A member that is not a saved action is rejected.
        assertThrows(MXException.class, () -> members.getMbo(1).setValue("member", "NOPE"));
        actions.save();

        MboSetRemote saved = set("ACTIONGROUP");
        saved.setWhere("action = 'G1'");
        saved.setOrderBy("sequence");
        assertEquals(2, saved.count());
        assertEquals("A1", saved.getMbo(0).getString("member"));
        // Sequence numbers follow the order in which members were added: A1 gets 1 and A2 gets 2.
        assertEquals(1, saved.getMbo(0).getInt("sequence"));
        assertEquals(2, saved.getMbo(1).getInt("sequence"));
    }

    @Test
    void billingStatusSettingsTakeOnlyValuesOfTheirLists() throws Exception
    {
        MboSetRemote settings = set("MAXVARINPUT");
        MboRemote input = settings.add();
        MboSetRemote list = input.getList("pluspbillstatwo");
        // The loop stops at the first null row. Every row it sees comes from the WOSTATUS domain
        // and is CLOSE or COMP, and the count check below shows there are exactly these two.
        for (int i = 0; list.getMbo(i) != null; i++)
        {
            assertEquals("WOSTATUS", list.getMbo(i).getString("domainid"));
            assertTrue(list.getMbo(i).getString("maxvalue").matches("CLOSE|COMP"));
        }
        assertEquals(2, list.count());
        input.setValue("pluspbillstatwo", "COMP");
        input.setValue("pluspbillstatso", "COMPLETE");
        // COMP is accepted for the work order setting but rejected for pluspbillstatsr, and
        // SOMETIMES is not a valid street-detail value.
        assertThrows(MXException.class, () -> input.setValue("pluspbillstatsr", "COMP"));
        assertThrows(MXException.class, () -> input.setValue("pluspstreetaddrdet", "SOMETIMES"));
        input.setValue("pluspstreetaddrdet", "REQUIRED");
        settings.save();
        assertEquals("COMP", server.getMaxVar().getString("PLUSPBILLSTATWO", ""));
        assertEquals("COMPLETE", server.getMaxVar().getString("PLUSPBILLSTATSO", ""));
        // pluspbillstatsr was never set, yet it reads CLOSED after the save.
        assertEquals("CLOSED", server.getMaxVar().getString("PLUSPBILLSTATSR", ""));
        assertEquals("REQUIRED", server.getMaxVar().getString("PLUSPSTREETADDRDET", ""));
    }
}
