package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Base set for applies-to tables; subclasses supply the row type.
 */
public class PlusPAppliesToTableSet extends MboSet {

	public PlusPAppliesToTableSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Subclasses must override this; the base creates no rows.
		return null;
	}
	
	/**
	 * Lets the parent service agreement check whether new child conditions,
	 * applies to tables, SLO tables, etc. can be added.
	 */
	public void canAdd() throws MXException {
		// Remote failures are rethrown as a generic system error so adding stops.
		try {
			MboRemote owner = getOwner();
			if (owner instanceof PlusPServiceAgreementRemote) {
				((PlusPServiceAgreementRemote)owner).isActive(true);
			}
		} 
		catch (RemoteException re) {re.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}

}
