package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

/**
 * Field Action override for Street Direction from WORKORDER.
 */

public class PlusPFldWOStAddrDirPrfx extends SynonymDomain
{
    public PlusPFldWOStAddrDirPrfx(MboValue mv)
    {
        super(mv);
    }

    /**
     * Clears the suffix when a prefix is set.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = this.getMboValue();
        // Prefix and suffix are exclusive: a non-null prefix clears the suffix, while clearing the
        // prefix leaves the suffix as it is.
        if (!mbv.isNull())
            mbv.getMbo().setValueNull("pluspstaddrdirsfx", 11L);
    }
}
