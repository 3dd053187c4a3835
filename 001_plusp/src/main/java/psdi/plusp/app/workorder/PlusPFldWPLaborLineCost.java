/*
 * Updates a planned labor line's price whenever its line cost changes.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWpLaborLineCost;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldWPLaborLineCost extends FldWpLaborLineCost {
    public PlusPFldWPLaborLineCost (MboValue mbv) {
        super(mbv);
    }
    public void action() throws MXException, RemoteException {
    	// The inherited action runs first, so updatePrice sees the settled line cost.
    	super.action();
        MboValue thisValue = this.getMboValue();
        PlusPWPLabor wpLabor = (PlusPWPLabor)thisValue.getMbo();
        wpLabor.updatePrice();
    }
}
