/*
 * Handles OK in the asset selection dialog. It adds the assets chosen in the selectassets bean to
 * the service agreement that owns the results_showlist_appliestoasset list. It then refreshes that
 * list and queues a page refresh.
 */
package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.app.asset.AssetSetRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPSelectAssetsBean extends DataBean
{

    public PlusPSelectAssetsBean()
    {
    }
    
    public int execute() throws MXException, RemoteException
    {
        //set the chosen assets into the asset tab.
        PlusPServiceAgreementRemote view =  (PlusPServiceAgreementRemote) app.getDataBean("results_showlist_appliestoasset").getParent().getMbo();
        AssetSetRemote assets = (AssetSetRemote) app.getDataBean("selectassets").getMboSet();
        
        // A null agreement throws the nullPriceSched message before any asset is added.
        if(view == null){
        	throw new MXApplicationException("pluspagree", "nullPriceSched");
        }
        
        // With no assets selected, nothing is added or refreshed, but the handler still returns 1.
        if(!assets.getSelection().isEmpty()){
        		view.addAssets(assets);
        		structureChangedEvent(this);
        		this.fireChildChangedEvent();
        		app.getDataBean("results_showlist_appliestoasset").refreshTable();
        		sessionContext.queueRefreshEvent();
        }
        return 1;
    }
    
    
    
}
