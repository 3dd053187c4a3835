/*
 * Extends the service agreement set interface with one call that returns a where clause as text.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSetRemote;
import psdi.util.MXException;

/**
 * Remote interface of PlusPResponsePlanSet.
 */
public interface PlusPResponsePlanSetRemote extends PlusPServiceAgreementSetRemote
{
    /**
     * Takes a parent record and returns the clause as a String.
     */
    public String getWhereClause(MboRemote parentMbo) throws MXException, RemoteException;
}
