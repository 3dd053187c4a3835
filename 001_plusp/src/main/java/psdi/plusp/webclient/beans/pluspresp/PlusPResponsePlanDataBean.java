/*
 * Guards a lookup returning into the action attribute while the bean has no current record. For a
 * selectvalue event, a message box is shown and the action lookup dialog is closed. For an applink
 * event, the same message is added as a warning instead.
 */
package psdi.plusp.webclient.beans.pluspresp;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusPResponsePlanDataBean extends DataBean
{

    public PlusPResponsePlanDataBean()
    {
    }

    public void setReturnAttribute(String attributeName)
    {
        // The base return attribute is set first in every case. Exceptions from the check are
        // printed rather than propagated, since this method declares none.
        super.setReturnAttribute(attributeName);
        try{
	        if( (getMbo()== null) && (attributeName.equals("action")))
	        {
	        	
	        	// Parameter filled into the cannotSelectActionGroupBeforeSave message.
	        	Object actionGroup[] = {"Action Group"};
	    	    WebClientEvent event = sessionContext.getCurrentEvent();
	    	    
	    	    
	    	    if( event.getType().equals("selectvalue")){
		    	    Utility.showMessageBox(event, new MXApplicationException("pluspresp", "cannotSelectActionGroupBeforeSave",actionGroup));
		    	    // The lookup_action dialog close is queued rather than sent directly.
		    	    sessionContext.queueEvent(new WebClientEvent("dialogclose", "lookup_action", null, sessionContext));
	    	    }else if (event.getType().equals("applink")){
					Vector er = new Vector();
					er.add(new MXApplicationException("pluspresp", "cannotSelectActionGroupBeforeSave",actionGroup));
	            	Utility.addMXWarnings(sessionContext, er);
	    	    }
	    	    
	        		
	        }
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (MXException e) {
			e.printStackTrace();
		}	
    }
}
