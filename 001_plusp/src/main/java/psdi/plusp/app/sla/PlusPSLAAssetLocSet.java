package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLAAssetLocSet;
import psdi.app.sla.SLAAssetLocSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Asset Location Set
 */
public class PlusPSLAAssetLocSet extends SLAAssetLocSet
		 implements SLAAssetLocSetRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLAAssetLocSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Return instance of component object
	 * 
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,
			RemoteException {
		// Every record this set creates is a PlusPSLAAssetLoc, so its own add() rules apply to new
		// rows.
		return new PlusPSLAAssetLoc(ms);
	}
	
}
