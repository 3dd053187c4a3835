/*
 * Service-receipt set that creates PlusPServRecTrans records. Before approving receipts, it sets
 * each selected receipt's work order reference from its refwo using
 * PlusPAgreementFinder.getWOLineOwner.
 */
package psdi.plusp.app.labor;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.app.common.receipt.ReceiptMbo;
import psdi.app.labor.ServRecTransSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.util.MXException;

public class PlusPServRecTransSet extends ServRecTransSet implements PlusPServRecTransSetRemote {
    public PlusPServRecTransSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusPServRecTrans(ms);
    }

    public Vector approveReceipts(Date todaysDate) throws MXException, RemoteException {
        int i = 0;
        // Walks the set by index until getMbo returns null. Unselected receipts are left
        // unchanged, and the inherited approveReceipts runs after the loop with the same date.
        while (true) {
            ReceiptMbo servRecTransRemote = (ReceiptMbo) this.getMbo(i);
            if (servRecTransRemote == null) {
                break;
            }
            if (servRecTransRemote.isSelected()) {
                servRecTransRemote.setWOReference(PlusPAgreementFinder.getWOLineOwner(servRecTransRemote, "refwo"));
            }
            i++;
        }
        return super.approveReceipts(todaysDate);
    }
}
