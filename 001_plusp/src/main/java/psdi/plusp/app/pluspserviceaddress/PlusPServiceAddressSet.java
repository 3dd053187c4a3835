/*
 * Persistent set whose rows are PlusPServiceAddress records, so every row it loads or adds follows
 * that class's key, copy and delete rules.
 */
package psdi.plusp.app.pluspserviceaddress;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPServiceAddressSet extends MboSet implements PlusPServiceAddressSetRemote {

    public PlusPServiceAddressSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusPServiceAddress(ms);
    }
}
