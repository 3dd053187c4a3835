/*
 * Handles picking a company in a dialog. On the list tab, the chosen company code becomes an
 * exact-match filter on pluspcustvendor for the results bean and, when present, the searchmore
 * bean. On other tabs, the code, the name and the type VENDOR are written to the main record.
 * Either way, the dialog is closed and a refresh is queued.
 */
package psdi.plusp.webclient.beans.pluspper;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPShowCompaniesBean extends DataBean {

    public PlusPShowCompaniesBean()
    {
    }

    public int selectrecord()
        throws RemoteException, MXException
    {
        WebClientEvent event = sessionContext.getCurrentEvent();
        int row = getRowIndexFromEvent(event);
        select(row);
        
        // The code and name are read from the row the event points at, after that row is selected.
        String companyCode = getMboValueData(row,"company").getData();
        String companyName = getColumnString(row,"name");
        AppInstance appInstance = sessionContext.getCurrentApp();
        boolean isOnListTab = appInstance.onListTab();
        
        if(isOnListTab)
        {
            DataBean resultsBean = app.getResultsBean();
            if(app.getDataBean("searchmore") != null){
                // The filter is "=" plus the code; code A100 gives "=A100", an exact match.
                app.getDataBean("searchmore").setQbe("pluspcustvendor", "=" + companyCode);
            }
            resultsBean.setQbe("pluspcustvendor", "=" + companyCode);
        } else {
    	    AppBean appBean = (AppBean)app.getAppBean();
            appBean.setValue("pluspcustvendor", companyCode);
            appBean.setValue("pluspcustvndname", companyName);
            appBean.setValue("pluspcustvndtype", "VENDOR");
            sessionContext.queueRefreshEvent();
        } 
        
        // The close event is sent directly rather than queued.
        WebClientEvent webClientEvent = new WebClientEvent("dialogclose", sessionContext.getCurrentPageId(), null, sessionContext);
        Utility.sendEvent(webClientEvent);
        sessionContext.queueRefreshEvent();
        return 1;
    }

}
