/*
 * Prepares the bean's non-persistent service address set by calling setupServiceAddress on it.
 */
package psdi.plusp.webclient.beans.plusploc;

import java.rmi.RemoteException;

import psdi.plusp.app.location.virtual.PlusPSrvAddrSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPServiceAddressBean extends DataBean {

    protected boolean setupNonPersistent() throws MXException, RemoteException {
       // The cast requires the bean's set to be a service address set. The method returns true
       // whatever setupServiceAddress did.
       PlusPSrvAddrSetRemote servSet =(PlusPSrvAddrSetRemote)this.mboSetRemote;
       servSet.setupServiceAddress();
       
        return true;
    }

    public PlusPServiceAddressBean() {
        super();
    }
}
