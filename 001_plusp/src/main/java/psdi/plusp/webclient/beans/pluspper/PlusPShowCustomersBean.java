/*
 * Drives the customer picker dialog. Outside the list tab, it hides customers whose status maps to
 * INACTIVE in the PLUSPCUSTSTATUS synonym domain. Selecting a row either filters the list or fills
 * the main record. On the list tab, the customer code becomes an exact-match filter on
 * pluspcustvendor for the results bean and, when present, the searchmore bean. Elsewhere, the
 * code, the name and the type CUSTOMER are written to the main record. Either way, the dialog
 * closes and a refresh is queued.
 */
package psdi.plusp.webclient.beans.pluspper;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPShowCustomersBean extends DataBean {

    public PlusPShowCustomersBean()
    {
    }

    protected void initialize()
        throws MXException, RemoteException
    {
        super.initialize();
        boolean isOnListTab = app.onListTab();
        if(!isOnListTab)
        {
            String appWhere = "status not in (select value from synonymdomain where maxvalue='INACTIVE' and domainid='PLUSPCUSTSTATUS')";
            // The where clause is set after base initialization, and reset requeries the set with
            // it; on the list tab no status filter is added.
            setAppWhere(appWhere);
        	reset();
        }
    }

    public int selectrecord()
        throws RemoteException, MXException
    {
        WebClientEvent event = sessionContext.getCurrentEvent();
        int row = getRowIndexFromEvent(event);
        select(row);
        
        // The code and name come from the row the event points at, after that row is selected.
        String customerCode = getMboValueData(row,"customer").getData();
        String customerName = getColumnString(row,"name");
        AppInstance appInstance = sessionContext.getCurrentApp();
        boolean isOnListTab = appInstance.onListTab();
        
        if(isOnListTab)
        {
            DataBean resultsBean = app.getResultsBean();
            if(app.getDataBean("searchmore") != null){
                app.getDataBean("searchmore").setQbe("pluspcustvendor", "=" + customerCode);
            }
            // Customer code C100 gives the filter "=C100", which matches only that code.
            resultsBean.setQbe("pluspcustvendor", "=" + customerCode);
        } else {
    	    AppBean appBean = (AppBean)app.getAppBean();
            appBean.setValue("pluspcustvendor", customerCode);
            appBean.setValue("pluspcustvndname", customerName);
            appBean.setValue("pluspcustvndtype", "CUSTOMER");
            sessionContext.queueRefreshEvent();
        } 
        
        // The close event is sent directly rather than queued, and a refresh is queued in both
        // branches.
        WebClientEvent webClientEvent = new WebClientEvent("dialogclose", sessionContext.getCurrentPageId(), null, sessionContext);
        Utility.sendEvent(webClientEvent);
        sessionContext.queueRefreshEvent();
        return 1;
    }
}
