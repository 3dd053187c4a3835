package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPSLAEventListener {
	
	// Check whether this escalation is in use by any SA
	public static void checkEscalations(Mbo mbo) throws RemoteException, MXException {
		
		// reset forces a fresh query, so the check sees agreements that reference this escalation
		// right now.
		MboSetRemote slas = mbo.getMboSet("$slaesc","SLA","escalation = :escalation");

		slas.reset();
		if (!slas.isEmpty()) {
			// This escalation is referenced by an SA.  Prevent delete of this escalation.
			Object param[] = new Object[2];
			param[0] = mbo.getString("ESCALATION");
			// Only the first referencing agreement is named in the error message.
			param[1] = slas.getMbo(0).getString("SANUM");
			throw new MXApplicationException("escalation", "esconsla", param);
		}
	}
	
}
