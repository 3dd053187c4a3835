/*
 * Set for owner history rows; getMboInstance is the factory hook through which the set builds each
 * of its rows as a PlusPSOOwnerHist.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPSOOwnerHistSet extends MboSet implements PlusPSOOwnerHistSetRemote
{

	public PlusPSOOwnerHistSet(MboServerInterface ms) throws MXException,RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException,RemoteException
	{
		return new PlusPSOOwnerHist(ms);
	}

}
