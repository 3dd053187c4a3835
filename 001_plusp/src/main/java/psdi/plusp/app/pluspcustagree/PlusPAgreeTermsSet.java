/*
 * Set of agreement term records; getMboInstance makes each member a PlusPAgreeTerms, whose add
 * assigns keys and sequence numbers.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Class: Agreement terms set specific functionality<br>
 */
public class PlusPAgreeTermsSet extends MboSet
  implements PlusPAgreeTermsSetRemote
{

	public PlusPAgreeTermsSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		Mbo mbo = new PlusPAgreeTerms(ms);
		return mbo;
	}
}
