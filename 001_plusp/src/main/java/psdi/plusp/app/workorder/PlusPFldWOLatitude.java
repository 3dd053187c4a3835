package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspserviceaddress.PlusPFldLatitude;
import psdi.util.MXException;

/**
 * Field Action override for Latitude from WORKORDER
 */

public class PlusPFldWOLatitude extends PlusPFldLatitude
{
    public PlusPFldWOLatitude(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * Sets the flag that marks the address as changed.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        // Flag indicating that the Addr is changed:
        MboValue mbo = getMboValue();
        MboRemote mboRemote = mbo.getMbo();
        // The flag name uses the mbo's field prefix, e.g. prefix "plusp" gives pluspaddrischanged.
        String prefix = PlusPAgreementFinder.getFieldPrefix(mboRemote);
        // Set only after the base action has finished without an exception.
        getMboValue().getMbo().setValue(prefix + "addrischanged", true);
    }
}
