/*
 * Exposes remotely the builder of the filter for active SLAs not yet recorded against a parent.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLASetRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusPSLASetRemote extends SLASetRemote {
	public String getWhereClause(MboRemote parentMbo) throws MXException,
			RemoteException;
}
