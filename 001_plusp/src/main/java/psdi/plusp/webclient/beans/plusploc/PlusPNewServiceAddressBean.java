/*
 * Drives creation of a new service address from a dialog bound to the current record. initialize
 * adds a blank record to PLUSPSERVADDR, keeps it in serviceAddressMbo and copies its address code
 * into the dialog record. create then hands both records to the owner's PLUSPSRVADD set and
 * updates the owning location. initialize must therefore have run before create.
 */
package psdi.plusp.webclient.beans.plusploc;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusp.app.location.PlusPLocationRemote;
import psdi.plusp.app.location.PlusPLocationSetRemote;
import psdi.plusp.app.location.virtual.PlusPSrvAddRemote;
import psdi.plusp.app.location.virtual.PlusPSrvAddrSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPNewServiceAddressBean extends DataBean {

    String addressCode;
    private psdi.mbo.MboRemote serviceAddressMbo;

    public PlusPNewServiceAddressBean() {
        super();
    }

    protected void initialize() throws psdi.util.MXException, java.rmi.RemoteException {
        super.initialize();
        psdi.mbo.MboRemote MainRemote = getMbo();
        serviceAddressMbo = MainRemote.getMboSet("PLUSPSERVADDR").add();

        long flags = 11L;

        // The generated address code becomes the dialog's starting value, and both description
        // fields are cleared before the dialog opens.
        MainRemote.setValue("addresscode", serviceAddressMbo.getString("addresscode"), flags);
        MainRemote.setValueNull("description", flags);
        MainRemote.setValueNull("description_longdescription", flags);

        MainRemote.setFieldFlag("addresscode", 8L, true);
        app.getAppBean().fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
    }

    public int create() throws java.rmi.RemoteException, psdi.util.MXException {
        psdi.mbo.MboRemote MainRemote = getMbo();

        // A blank address code stops creation before any record is changed.
        if (MainRemote.isNull("addresscode")) {
            throw new MXApplicationException("plusplocation", "addresscodeRequired");
        } else {
            PlusPSrvAddrSetRemote srvAddSetRemote = (PlusPSrvAddrSetRemote) MainRemote.getOwner().getMboSet("PLUSPSRVADD");
            srvAddSetRemote.createNewServiceAddress(MainRemote, serviceAddressMbo);

            psdi.plusp.app.location.PlusPLocationRemote locationMbo = (PlusPLocationRemote) MainRemote.getOwner();

            if (locationMbo != null) 
            {
                // setNewAddress marks the location set before setupServiceAddressCode runs against
                // the dialog record.
                PlusPLocationSetRemote locationMboSet = (PlusPLocationSetRemote)locationMbo.getThisMboSet();
                locationMboSet.setNewAddress(true);
                locationMbo.setupServiceAddressCode(MainRemote, 3L);
            }

            PlusPSrvAddRemote srvAddressMbo = (PlusPSrvAddRemote) srvAddSetRemote.getMbo(0);
            srvAddressMbo.setupFieldsForNewServiceAddress();
            // refresh the app bean
            app.getAppBean().fireDataChangedEvent();
            sessionContext.queueRefreshEvent();
        }

        return 1;
    }

    /**
     * Cancel only queues a refresh and makes no other call on the records.
     */
    public int cancelCreate() throws java.rmi.RemoteException, psdi.util.MXException {
        sessionContext.queueRefreshEvent();
        return 1;
    }

}
