/*
 * Lets the user edit structured street address parts and folds them into a single street address
 * for the location's service address. initialize refuses to open the bean when the
 * PLUSPSTREETADDRDET setting is NODETAIL. execute assembles the parts and writes the result to
 * streetaddress. It then has the owner's first PLUSPSRVADD record rebuild from this record and
 * copy itself to the service address.
 */
package psdi.plusp.webclient.beans.plusploc;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.location.virtual.PlusPSrvAddRemote;
import psdi.plusp.app.location.virtual.PlusPSrvAddrSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * This bean class handles the structured street address details of the
 * service address associated to a location.
 */
public class PlusPAddressDetailsBean extends psdi.webclient.system.beans.DataBean {

    protected void initialize()
            throws psdi.util.MXException, java.rmi.RemoteException
    {
        super.initialize();

        MaxVarServiceRemote maxVarService = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
        String STREETADDRDETAIL = maxVarService.getString("PLUSPSTREETADDRDET", "");

        // The comparison ignores case, so nodetail also blocks the bean; any other value lets it
        // open.
        if (STREETADDRDETAIL != null)
        {
            if (STREETADDRDETAIL.equalsIgnoreCase("NODETAIL"))
            {
                throw new psdi.util.MXApplicationException("pluspserviceaddress", "structuredFormatNotAllowed");
            }
        }
    }

    /**
     * Builds the street address from its detail fields and copies it to the
     * service address, then refreshes the application.
     *
     */
    public int execute() throws psdi.util.MXException, java.rmi.RemoteException 
    {
        psdi.mbo.MboRemote address = getMbo();

        // A read-only street number skips the whole rebuild, but a page refresh is still queued
        // below.
        if (!address.getMboValueData("staddrnumber").isReadOnly())
        {
            StringBuffer streetAddress = new StringBuffer("");
            if (!address.isNull("staddrnumber"))
            {
                streetAddress.append(address.getString("staddrnumber"));
            }
            if (!address.isNull("staddrdirprfx"))
            {
                streetAddress.append(" " + address.getString("staddrdirprfx"));
            }
            if (!address.isNull("staddrstreet"))
            {
                streetAddress.append(" " + address.getString("staddrstreet"));
            }
            if (!address.isNull("staddrsttype"))
            {
                streetAddress.append(" " + address.getString("staddrsttype"));
            }
            // The unit number is joined differently depending on whether a suffix exists. Number
            // 12, prefix N, street Main, type St and unit 4 give "12 N Main St #4"; adding suffix
            // W gives "12 N Main St W, #4".
            if (!address.isNull("staddrdirsfx"))
            {
                streetAddress.append(" " + address.getString("staddrdirsfx"));
                if (!address.isNull("staddrunitnum"))
                {
                    streetAddress.append(", #" + address.getString("staddrunitnum"));
                }
            } else if (!address.isNull("staddrunitnum"))
            {
                streetAddress.append(" #" + address.getString("staddrunitnum"));
            }
             // trim removes the leading space left when there is no street number, so a lone
             // street Main becomes "Main".
             address.setValue("streetaddress",streetAddress.toString().trim(), 2L);
             
            PlusPSrvAddrSetRemote srvAddSetRemote = (PlusPSrvAddrSetRemote) address.getOwner().getMboSet("PLUSPSRVADD");
            // Only the record at index 0 of the owner's service address set is rebuilt, so that
            // set must already hold a record there.
            PlusPSrvAddRemote srvAddRemote = (PlusPSrvAddRemote) srvAddSetRemote.getMbo(0);
            srvAddRemote.buildStreetAddress(address);
            srvAddSetRemote.copyToServiceAddress(false);

            app.getAppBean().fireDataChangedEvent();
        }
        
       
        sessionContext.queueRefreshEvent();
       
               
        return 1;

    }

}
