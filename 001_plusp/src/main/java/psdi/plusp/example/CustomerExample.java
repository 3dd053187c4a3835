/*
 * Example start doing the host's part: it starts the stand-in host on a database (the one of
 * maximo.properties, or the JDBC URL given as the first argument), opens the customer application
 * through its app bean, adds and saves a customer through PlusPCustomerSet/PlusPCustomer, then reads
 * it back in a new set and prints it.
 */
package psdi.plusp.example;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusp.app.pluspcust.PlusPCustomer;
import psdi.plusp.app.pluspcust.PlusPCustomerSet;
import psdi.plusp.webclient.beans.pluspcust.PlusPCustomerAppBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

public class CustomerExample
{
    public static void main(String[] args) throws MXException, RemoteException
    {
        // A JDBC URL given as the first argument overrides mxe.db.url; it has to be set before
        // getMXServer starts the server.
        if (args.length > 0)
        {
            System.setProperty("mxe.db.url", args[0]);
        }
        MXServer server = MXServer.getMXServer();

        // The customer application, opened through its app bean as the UI opens it
        PlusPCustomerAppBean appBean = new PlusPCustomerAppBean();
        AppInstance app = new AppInstance(new SessionContext(MXSession.getSession()), "PLUSPCUST", "PLUSPCUSTOMER", appBean);
        app.open();

        // A new customer in the application's set, saved with the set
        PlusPCustomerSet customers = (PlusPCustomerSet) appBean.getMboSet();
        PlusPCustomer customer = (PlusPCustomer) customers.add();
        // Customer number from the clock's last six digits. For example, 1712345678901 gives
        // C678901 and 1712345000123 gives C123, so runs a multiple of 1,000,000 ms apart get the
        // same number.
        String number = "C" + System.currentTimeMillis() % 1000000;
        customer.setValue("customer", number);
        customer.setValue("name", "Harbour Logistics Ltd");
        // customersince is set as yyyy-MM-dd text taken from the server's date.
        customer.setValue("customersince", new SimpleDateFormat("yyyy-MM-dd").format(server.getDate()));
        customers.save();

        // Read back in a new set
        MboSetRemote check = server.getMboSet("PLUSPCUSTOMER", appBean.getUserInfo());
        // The number is bound as parameter :1 instead of being pasted into the where clause.
        SqlFormat where = new SqlFormat(appBean.getUserInfo(), "customer = :1");
        where.setObject(1, "PLUSPCUSTOMER", "customer", number);
        check.setWhere(where.format());
        // A null here means no row matched, which the message reports.
        MboRemote saved = check.getMbo(0);
        System.out.println(saved == null ? "customer " + number + " was not saved" : "saved and read back: " + saved);
    }
}
