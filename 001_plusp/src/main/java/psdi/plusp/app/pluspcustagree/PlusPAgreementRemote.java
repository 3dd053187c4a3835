/*
 * Remote calls of an agreement, which inherits the revision flag and status calls of
 * PluspAgreeStateful, plus revision checks and running totals.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.util.MXException;

/**
 * Remote interface of PlusPAgreement, a customer agreement and its revisions.
 */
public interface PlusPAgreementRemote extends PluspAgreeStateful
{
    public boolean isPendingRevision() throws RemoteException, MXException;

    public boolean canRevise() throws RemoteException, MXException;

    /**
     * Returns another PlusPAgreementRemote, the revision, taking its description and long
     * description as plain strings.
     */
    public PlusPAgreementRemote reviseAgreement(String description, String longdesc) throws MXException, RemoteException;

    public void incrementPreTaxTotal(double amount) throws MXException, RemoteException;

    public void incrementRevPreTaxTotal(double amount) throws MXException, RemoteException;

    public void incrementTaxTotal(double amount) throws MXException, RemoteException;
}
