/*
 * Handles price schedule actions on a sales order. associatePS refuses when the order already has
 * a price schedule; otherwise, it sets the parent's psfilter to FILTERED and returns 2. removePS
 * asks the order to remove its schedule, and saves and refreshes only when that call returns true.
 */
package psdi.plusp.webclient.beans.pluspso;

import java.rmi.RemoteException;

import psdi.plusp.app.pluspso.PlusPSalesOrderRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPModifyPSBean extends DataBean
{

    public PlusPModifyPSBean()
    {
    }

    public int associatePS()
        throws MXException, RemoteException
    {
        PlusPSalesOrderRemote so = (PlusPSalesOrderRemote)app.getAppBean().getMbo();
        if(!so.isNull("pricesched"))
        {
            Object extrapars[] = {
                "Sales Order"
            };
            throw new MXApplicationException("pluspservprov", "psAlreadyApplied", extrapars);
        } else
        {
            parent.setValue("psfilter", "FILTERED", 3L);
            return 2;
        }
    }

    public int removePS()
        throws MXException, RemoteException
    {
        // The sales order here is the owner of this bean's current record, not the app bean's
        // record as in associatePS.
        PlusPSalesOrderRemote so = (PlusPSalesOrderRemote)getMbo().getOwner();
        if(so.removePS())
        {
            app.getAppBean().save();
            sessionContext.queueRefreshEvent();
        }
        return 1;
    }
}
