/*
 * Non-persistent set whose records are created as PlusPSrvAddStreet, so each added record gets
 * that class's owner-based defaults and read-only flags.
 */
package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusPSrvAddStreetSet extends NonPersistentMboSet implements PlusPSrvAddStreetSetRemote {
	public PlusPSrvAddStreetSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPSrvAddStreet(ms);
	}
}
