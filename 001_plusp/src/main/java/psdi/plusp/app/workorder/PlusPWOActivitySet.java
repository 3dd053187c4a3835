/*
 * Creates PlusPWOActivity records for the activity set. When a record changes, the set clears its
 * agreement, price schedule and revision number if the record is not a task.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOActivitySet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPWOActivitySet extends WOActivitySet implements PlusPWOSetRemote {
	public PlusPWOActivitySet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

    protected Mbo getMboInstance(MboSet ms) throws MXException,RemoteException {
        // Every record this set creates carries the activity extensions and their helper.
        return new PlusPWOActivity(ms); 
    }
    
    public void reportModifiedMbo(MboRemote modifiedMbo) throws MXException, RemoteException {
    	super.reportModifiedMbo(modifiedMbo);
    	// Task rows keep their pricing links. For other rows the three fields are cleared without
    	// access checks or field validation.
    	if(!modifiedMbo.getBoolean("istask")){
			modifiedMbo.setValueNull("PLUSPAGREEMENT", NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
			modifiedMbo.setValueNull("PLUSPPRICESCHED", NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
			modifiedMbo.setValueNull("PLUSPREVNUM", NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
   	    } 
    }
}
