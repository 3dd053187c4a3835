package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspserviceaddress.PlusPFldLongitude;
import psdi.util.MXException;

/**
 * Field Action override for 'Longitude' from WORKORDER
 */

public class PlusPFldWOLongitude extends PlusPFldLongitude
{
    public PlusPFldWOLongitude(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * Sets the flag that marks the address as changed.
     */
    public void action() throws MXException, RemoteException
    {
        // Just call to PlusPFldLongitude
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
