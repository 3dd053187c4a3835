package psdi.plusp.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Action for PLUSPSANUM on PLUSPSERVAGREE
 */
public class PlusPFldSANum extends MboValueAdapter {

	public PlusPFldSANum(MboValue mbv) {
		super(mbv);
	}

	/**
	 * action() event of PLUSPSANUM field (PLUSPSERVAGREE)
	 */
	public void action() throws MXException, RemoteException {
		super.action();

		MboRemote mbo = getMboValue().getMbo();		
		
		// On a service agreement the number is mirrored into slanum only when the internal service
		// type is SLA. Any other record always mirrors it.
		if (mbo != null && mbo.isBasedOn("PLUSPSERVAGREE")) {
			
			String serviceType = mbo.getString("servicetype");
			
			String servType = getTranslator().toInternalString("SERVICETYPE", serviceType);
			
			if("SLA".equalsIgnoreCase(servType))
			{
				// copy the value to the slanum too. 
				getMboValue("slanum").setValue(getMboValue().getString(), 2L);				
			}
		}
		else
		{
			getMboValue("slanum").setValue(getMboValue().getString(), 2L);
		}

	} // action()
} // class
