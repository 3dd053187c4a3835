/*
 * Accepts a ranking that is either empty or a whole number from 1 to 9999, and rejects anything
 * else with the sla invalidRanking error.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldRanking extends MboValueAdapter {
		
	public PlusPFldRanking(MboValue mbv)
		throws MXException
	{
		super(mbv);
	}
	
	public void validate()
		throws MXException, RemoteException
	{
		super.validate();
		
		MboValue mbo = getMboValue(); 
		// An empty ranking skips the range check; a value such as 0 or 10000 falls through to the
		// error below.
		if (mbo.isNull()) return;
		if (mbo.getInt() >= 1 && mbo.getInt() <= 9999)
			return; // valid value
		else
		{
			throw new MXApplicationException("sla", "invalidRanking");
		}	
	}

}
