/*
 * Synonym domain field for the street direction suffix; after the standard action, a non-null
 * suffix clears staddrdirprfx, so setting a suffix replaces any prefix.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldStAddrDirSfx extends SynonymDomain
{
    public PlusPFldStAddrDirSfx(MboValue mv)
    {
        super(mv);
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
       
        MboValue mbv = getMboValue();
        if (!mbv.isNull())
        {
            mbv.getMbo().setValueNull("staddrdirprfx", 11L);
        }
    } 
}
