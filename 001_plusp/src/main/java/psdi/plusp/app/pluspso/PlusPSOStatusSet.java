/*
 * Set of sales-order status-history rows. The framework calls getMboInstance to build each member,
 * so every row gets the defaults that PlusPSOStatus.add sets.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPSOStatusSet extends MboSet implements PlusPSOStatusSetRemote
{

    public PlusPSOStatusSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusPSOStatus(ms);
    }

}
