/*
 * Locks the notification template of an escalation notification according to the record two owners
 * up. When that record is based on PLUSPSERVAGREE, flag 7 follows the agreement's isActive(). The
 * owner check must run before the flag step, because it stores the agreement in the shared owner
 * field.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.escalation.FldEscNotificatTemplId;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldEscNotificatTemplId extends FldEscNotificatTemplId
{
    /**
     * isServiceAgreementOwned sets this as a side effect, even when the record found is not an
     * agreement.
     */
    private MboRemote owner;
    
    public PlusPFldEscNotificatTemplId(MboValue mbv) throws RemoteException, MXException
    {
        super(mbv);
    }

    public void init() throws MXException, RemoteException
    {
        super.init();
        if (isServiceAgreementOwned())
        {
            setReadOnlyIfServiceAgreementActive();
        }
    }
    
    private boolean isServiceAgreementOwned() throws RemoteException
    {
        MboRemote escRefPoint = getMboValue().getMbo().getOwner();
        if (escRefPoint == null) 
        {
            return false;
        }
        owner = escRefPoint.getOwner();
        if (owner == null) 
        {
            return false;
        }
        if (owner.isBasedOn("PLUSPSERVAGREE"))
        {
            return true;
        }
        return false;
    }
    
    private void setReadOnlyIfServiceAgreementActive() throws RemoteException, MXException
    {
        PlusPServiceAgreementRemote serviceAgreement = (PlusPServiceAgreementRemote) owner;
        getMboValue().setFlag(7L, serviceAgreement.isActive());
    }
}
