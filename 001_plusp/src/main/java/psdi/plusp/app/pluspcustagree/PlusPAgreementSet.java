package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAgreementSet extends MboSet
    implements PlusPAgreementSetRemote
{

    /**
     * Constructor for MboSet. This implements code that needs to run during object
     * instantiation.
     */
    public PlusPAgreementSet(MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    /**
     * Every record of this set is created as a PlusPAgreement.
     */
    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusPAgreement(ms);
    }

}
