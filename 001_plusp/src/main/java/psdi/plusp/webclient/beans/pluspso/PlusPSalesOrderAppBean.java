/*
 * Main screen bean for sales orders. On a normal start, it filters the results list to historyflag
 * equal to the locale's display "no" value. Toolbar actions delegate to sales order methods: take
 * ownership then save, edit history, check deletability before delete, set the street address,
 * apply a customer price schedule through PlusPApplier, and clear modify flags before a price
 * schedule dialog. Most actions queue a refresh and return 1; SELECTPS returns 2.
 */
package psdi.plusp.webclient.beans.pluspso;

import java.rmi.RemoteException;

import psdi.plusp.app.pluspso.PlusPSalesOrderRemote;
import psdi.plusp.webclient.beans.common.PlusPApplier;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPSalesOrderAppBean extends StatefulAppBean
{

	public void initializeApp() throws MXException, RemoteException
    {
		// do not do this when we got to the app from an app link
		if(!app.inAppLinkMode())
		{
			DataBean resultsBean = app.getResultsBean();
			MXSession mxsession = sessionContext.getMXSession();
			// The "no" value is formatted for the session locale so the query value matches the
			// displayed flag value.
			resultsBean.setQbe("historyflag", MXFormat.getDisplayNoValue(mxsession.getLocale()));
			resultsBean.reset();
		}
        // The filter is set and the results are reset before the base initialization runs.
        super.initializeApp();
    }
	
	/*
	 * Method to handle the OWNERSHIP pushbutton in information toolbar.
	 */
	public int OWNERSHIP()
	throws MXException, RemoteException
	{
    		// Without a data source for the app handler, nothing changes, but a refresh is still
    		// queued.
    		DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
    		if(appBean != null)
    		{
        		PlusPSalesOrderRemote salesOrder = (PlusPSalesOrderRemote)appBean.getMbo();	    		
        		salesOrder.ownership();
        		appBean.save();
    		}
    		sessionContext.queueRefreshEvent();
		return 1;
	}
	
	
	/*
	 * Handles the Change History pushbutton.
	 */	
	public int EDITHIST() throws MXException, RemoteException
	{
	    sessionContext.getCurrentEvent();
		DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
		// History is edited on this bean's record, and the data source then fires a data-changed
		// event so bound controls reread it.
		PlusPSalesOrderRemote soMbo = (PlusPSalesOrderRemote) getMbo();
		soMbo.editHistory();
	    appBean.fireDataChangedEvent();
	    sessionContext.queueRefreshEvent();
		return 1;		
	}
	
	// Checks that the sales order may be deleted before deleting it.
	public int DELETE() throws MXException, RemoteException
	{
		
		PlusPSalesOrderRemote soMbo = (PlusPSalesOrderRemote) getMbo();
		// canDelete runs before the base delete, so when it throws, the delete does not happen.
		soMbo.canDelete();
		return super.DELETE();		
	}
	
	public int setStreetAddress()  
    throws MXException, RemoteException
	{
		
		PlusPSalesOrderRemote so = (PlusPSalesOrderRemote)getMbo();
	    so.setStreetAddress();
	    
	    // A data-changed event is fired so the newly set address fields are shown.
	    app.getAppBean().fireDataChangedEvent();
	    sessionContext.queueRefreshEvent();
		return 1;
	
	}
	
	// Applies the customer price schedule
	public int APPLYCA()  
	throws MXException, RemoteException
	{
		WebClientEvent event = sessionContext.getCurrentEvent();
		
		DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
		// The applier gets the data source, session, event and the PLUSPPRICESCHED name, and its
		// result is returned as is.
		return PlusPApplier.apply(appBean, sessionContext, event, "PLUSPPRICESCHED");
	}
	
    public int SELECTPS()
    throws RemoteException, MXException
	    {
		PlusPSalesOrderRemote so = (PlusPSalesOrderRemote)getMbo();
		// With no current record, the flags are left unchanged; 2 is returned either way.
		if(so != null)
		    so.setModifySOFlags(false);
		return 2;
	}
	    
}
