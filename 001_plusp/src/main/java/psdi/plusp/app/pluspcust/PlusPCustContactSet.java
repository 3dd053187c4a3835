/*
 * Contact set whose getMboInstance factory builds each member as a PlusPCustContact bound to the
 * set passed in, so the contact add logic applies to every record created here.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPCustContactSet extends MboSet implements PlusPCustContactSetRemote
{
	public PlusPCustContactSet(MboServerInterface ms)
			throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms)
			throws MXException, RemoteException {
		return new PlusPCustContact(ms);
	}

}
