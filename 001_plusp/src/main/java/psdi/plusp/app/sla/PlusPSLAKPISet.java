/*
 * Set of KPI rows that builds each record as a PlusPSLAKPI and blocks adds while the owning
 * agreement is active; other behaviour comes from SLAKPISet.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLAKPISet;
import psdi.app.sla.SLAKPISetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA KPI
 */
public class PlusPSLAKPISet extends SLAKPISet
		 implements SLAKPISetRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLAKPISet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Return instance of component object
	 * 
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,
			RemoteException {
		return new PlusPSLAKPI(ms);
	}

	@Override
	public void canAdd() throws MXException {
		try {
			// Replaces the base check. When the owner is a service agreement, isActive(true)
			// throws invalidStatusTo while it is active; any other owner, or none, lets the add
			// proceed. A RemoteException is printed and rethrown as system/remoteexception.
			MboRemote owner = getOwner();
			if (owner instanceof PlusPServiceAgreementRemote) {
				((PlusPServiceAgreementRemote)owner).isActive(true);
			}
		} catch (RemoteException re) {
			re.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}
}
