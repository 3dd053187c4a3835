package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPPriceSchedCustAgreeBean extends DataBean
{
    public PlusPPriceSchedCustAgreeBean()
    {
    }

    /**
     * Adding rows is blocked while the nearest price schedule ancestor has no priceschedule value.
     */
    public int addrow() throws MXException {
    	try {
    		MboRemote priceschedule = getPriceSchedule(getMboSet().getOwner());
    		if (priceschedule != null && priceschedule.isNull("priceschedule")) {
    			//Cannot add service lines unless a Price Schedule has been selected.
    			throw new MXApplicationException("pluspagree","nullPriceSched");
    		}
    	} catch (RemoteException re) {
    		//not able to check price sched item...move on
    	}
		return super.addrow();
	}
    
    /* 
     * find the Price Schedule Mbo in order to ensure we have
     * a Price Schedule selected. 
     */
    private MboRemote getPriceSchedule(MboRemote remote) throws RemoteException
    {
        // Walks up the owner chain to the first PLUSPPRICESCHED object; with none found it returns
        // null and addrow is allowed.
        if(remote == null)
            return null;
        if(remote.isBasedOn("PLUSPPRICESCHED"))
        {
            return remote;
        } else
        {
            return getPriceSchedule(remote.getOwner());
        }
    }
}
