/*
 * Supplies PlusPCraftMU records for this set. Before a new record may be added, it runs the base
 * add check. When the set's owner is a service agreement, it then calls isActive(true) on that
 * owner. The return value is ignored, so only an exception from that call stops the add.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPCraftMUSet extends MboSet implements PlusPCraftMUSetRemote {
	public PlusPCraftMUSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPCraftMU(ms);
	}
	
	@Override
	public void canAdd() throws MXException {
		super.canAdd();
		
		try {
			MboRemote owner = getOwner();
			if (owner instanceof PlusPServiceAgreementRemote)
				((PlusPServiceAgreementRemote)owner).isActive(true);
		} catch (RemoteException re) {
			// canAdd can only declare MXException, so a remote failure while reaching the owner is
			// printed and rethrown as the system remoteexception message.
			re.printStackTrace();
			throw new MXApplicationException("system","remoteexception");
		}
	}
}
