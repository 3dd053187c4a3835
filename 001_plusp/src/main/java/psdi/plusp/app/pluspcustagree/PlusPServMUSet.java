/*
 * Collection of service markup rows, each built as a PlusPServMU. canAdd, when the owner is a
 * service agreement, calls isActive(true) and ignores its result, so only a thrown exception
 * blocks the add.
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

public class PlusPServMUSet extends MboSet implements PlusPServMUSetRemote {
	/**
	 * Default Constructor
	 * @param ms
	 * @throws psdi.util.MXException
	 * @throws java.rmi.RemoteException
	 */
	public PlusPServMUSet(MboServerInterface ms) throws MXException,RemoteException{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		PlusPServMU mbo = new PlusPServMU(ms);
		return mbo;
	}
	public void canAdd() throws MXException
	{
		try
		{
			MboRemote owner = getOwner();
			if (owner instanceof PlusPServiceAgreementRemote)
			{
				PlusPServiceAgreementRemote agreement = (PlusPServiceAgreementRemote)owner;
				agreement.isActive(true);
			}
		}
		catch (RemoteException re)
		{
			re.printStackTrace();
			// canAdd declares only MXException, so a RemoteException is printed and rethrown under
			// the system/remoteexception keys.
			throw new MXApplicationException("system","remoteexception");
		}
	}
}
