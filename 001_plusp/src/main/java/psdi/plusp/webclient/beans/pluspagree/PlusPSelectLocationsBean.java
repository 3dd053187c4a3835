/*
 * Handles OK in the location selection dialog. It adds the locations chosen in the selectlocations
 * bean to the service agreement that owns the results_showlist_appliestolocation list. It then
 * refreshes that list and queues a page refresh.
 */
package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.app.location.LocationSetRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPSelectLocationsBean extends DataBean
{

    public PlusPSelectLocationsBean()
    {
    }
    
    public int execute() throws MXException, RemoteException
    {
        //set the chosen locations into the Locations tab.
        PlusPServiceAgreementRemote view =  (PlusPServiceAgreementRemote) app.getDataBean("results_showlist_appliestolocation").getParent().getMbo();
        LocationSetRemote locs = (LocationSetRemote) app.getDataBean("selectlocations").getMboSet();
        
        // A null agreement throws the nullPriceSched message before any location is added.
        if(view == null){
        	throw new MXApplicationException("pluspagree", "nullPriceSched");
        }
        
        // With no locations selected, nothing is added or refreshed, yet 1 is still returned.
        if(!locs.getSelection().isEmpty()){
        	view.addLocations(locs);
        	structureChangedEvent(this);
        	this.fireChildChangedEvent();
        	app.getDataBean("results_showlist_appliestolocation").refreshTable();
        	sessionContext.queueRefreshEvent();
        }
        
        return 1;
    }

    
}
