package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

/**
 * Field Action override for Street Direction from WORKORDER.
 */

public class PlusPFldWOStAddrDirSfx extends SynonymDomain
{
    public PlusPFldWOStAddrDirSfx(MboValue mv)
    {
        super(mv);
    }

    /**
     * Clears the prefix when a suffix is set.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = this.getMboValue();
        // Suffix and prefix are exclusive: a non-null suffix clears the prefix, while clearing the
        // suffix leaves the prefix as it is.
        if (!mbv.isNull())
            mbv.getMbo().setValueNull("pluspstaddrdirprfx", 11L);
    }
}
