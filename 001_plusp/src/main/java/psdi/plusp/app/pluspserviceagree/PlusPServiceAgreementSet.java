/*
 * Abstract base set for service agreement records that forwards match-set and apply requests to
 * PlusPServiceAgreementUtil and leaves getWhereClause to each subclass.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public abstract class PlusPServiceAgreementSet extends MboSet implements PlusPServiceAgreementSetRemote
{
	public PlusPServiceAgreementSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}
	
	public MboSetRemote getMatchSet(MboRemote mboRemote) throws MXException, RemoteException
	{
		// The utility hands back this same set, so the match set is the whole current set.
		return PlusPServiceAgreementUtil.getMatchSet(mboRemote, this);
	}
	
	public String[] apply(MboRemote mboRemote) throws MXException, RemoteException
	{
		return PlusPServiceAgreementUtil.apply(mboRemote);
	}

	public abstract String getWhereClause(MboRemote mboRemote) throws MXException, RemoteException;
}
