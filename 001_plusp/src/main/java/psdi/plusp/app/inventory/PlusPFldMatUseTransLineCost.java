/*
 * Line-cost field class for material-use lines: once the inherited line-cost action has run, the
 * owning PlusPMatUseTrans reprices itself from its work order's price schedule.
 */
package psdi.plusp.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransLineCost;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldMatUseTransLineCost extends FldMatUseTransLineCost {
    public PlusPFldMatUseTransLineCost(MboValue mbv) throws MXException {
        super(mbv);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        MboValue thisValue = getMboValue();
        PlusPMatUseTrans matUseTran = (PlusPMatUseTrans) thisValue.getMbo();
        matUseTran.updateActualMatUsePrice();
    }
}
