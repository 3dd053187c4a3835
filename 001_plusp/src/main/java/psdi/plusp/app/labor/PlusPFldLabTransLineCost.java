/*
 * Labor line-cost field class: after the inherited line-cost action, the owning PlusPLabTrans
 * recalculates its price from the price schedule of its work order or ticket.
 */
package psdi.plusp.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.FldLabTransLineCost;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldLabTransLineCost extends FldLabTransLineCost {
    public PlusPFldLabTransLineCost(MboValue mbv) {
        super(mbv);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        MboValue thisValue = getMboValue();
        PlusPLabTrans labTran = (PlusPLabTrans) thisValue.getMbo();
        labTran.updateActualLabPrice();
    }
}
