/*
 * Updates a planned service line's price whenever its line cost changes.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWpSerLineCost;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldWPServiceLineCost extends FldWpSerLineCost {
    public PlusPFldWPServiceLineCost (MboValue mbv) {
        super(mbv);
    }
    
    public void action() throws MXException, RemoteException {
        // The inherited action runs first, so updatePrice reads the cost after the parent has
        // handled it.
        super.action();
        MboValue thisValue = this.getMboValue();
        PlusPWPService wpService = (PlusPWPService)thisValue.getMbo();
        wpService.updatePrice();
    }
}
