/* Stand-in for the host platform's set of service receipt transaction objects. */
package psdi.app.labor;

import psdi.mbo.MboRemote;
import java.util.Vector;
import java.util.Date;
import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ServRecTransSet extends MboSet implements ServRecTransSetRemote
{
    public ServRecTransSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new ServRecTrans(ms);
    }

    /* Approves the selected receipts: status COMP of the RECEIPTSTATUS list, as of the given date. */
    public Vector approveReceipts(Date date) throws MXException, RemoteException
    {
        Vector<MboRemote> approved = new Vector<>();
        for (Object o : getSelection())
        {
            MboRemote r = (MboRemote) o;
            String comp = r.getTranslator().toExternalDefaultValue("RECEIPTSTATUS", "COMP", r);
            r.setValue("status", comp == null ? "COMP" : comp, NOCHECKS);
            r.setValue("statusdate", date, NOCHECKS);
            approved.add(r);
        }
        return approved;
    }
}
