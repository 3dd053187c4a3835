/*
 * Updates a planned tool line's price whenever its line cost changes.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWpToolLineCost;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldWPToolLineCost extends FldWpToolLineCost {
    public PlusPFldWPToolLineCost (MboValue mbv) {
        super(mbv);
    }
    
    public void action() throws MXException, RemoteException {
        // The inherited action runs first, so updatePrice reads the cost after the parent has
        // handled it.
        super.action();
        MboValue thisValue = this.getMboValue();
        PlusPWPTool wpTool = (PlusPWPTool)thisValue.getMbo();
        wpTool.updatePrice();
    }
}
