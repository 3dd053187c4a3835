/*
 * Remote interface of the price schedule set, extending the service agreement set with one query
 * helper.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSetRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPPriceSchedSet.
 */
public interface PlusPPriceSchedSetRemote extends PlusPServiceAgreementSetRemote
{
    /**
     * Returns the clause as text for the record passed in, declared to throw MXException and
     * RemoteException.
     */
    public String getWhereClause(MboRemote paMbo) throws MXException, RemoteException;
}
