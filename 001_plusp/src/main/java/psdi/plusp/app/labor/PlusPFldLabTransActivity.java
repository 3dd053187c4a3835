/*
 * Activity field class for labor transactions. getList runs the inherited list logic but returns
 * the owner's ACTIVITY relationship, so the choices come from the owning record. action runs the
 * inherited validation and then reprices the labor line.
 */
package psdi.plusp.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.FldLabTransActivity;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldLabTransActivity extends FldLabTransActivity {
    public PlusPFldLabTransActivity(MboValue mbv) throws MXException, RemoteException {
        super(mbv);
    }

    public MboSetRemote getList() throws MXException, RemoteException {
        super.getList();
        MboRemote mboremote = getMboValue().getMbo().getOwner();
        MboSetRemote mbosetremote = mboremote.getMboSet("ACTIVITY");
        return mbosetremote;
    }

    public void action() throws MXException, RemoteException {
        super.validate();
        MboValue thisValue = getMboValue();
        PlusPLabTrans labTran = (PlusPLabTrans) thisValue.getMbo();
        labTran.updateActualLabPrice();
    }
}
