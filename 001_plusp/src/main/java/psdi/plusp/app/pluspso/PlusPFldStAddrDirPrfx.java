/*
 * Synonym domain field for the street direction prefix; after the standard action, a non-null
 * prefix clears staddrdirsfx, so setting a prefix replaces any suffix.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldStAddrDirPrfx extends SynonymDomain
{
    public PlusPFldStAddrDirPrfx(MboValue mv)
    {
        super(mv);
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
       
        MboValue mbv = getMboValue();
        if (!mbv.isNull())
        {
            mbv.getMbo().setValueNull("staddrdirsfx", 11L);
        }
    } 
}
