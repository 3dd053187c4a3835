/*
 * Recomputes a planned labor line's cost once a craft change has gone through the inherited
 * action.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWPLaborCraft;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldWPLaborCraft extends FldWPLaborCraft {
	public PlusPFldWPLaborCraft(MboValue mbovalue) throws MXException {
		super(mbovalue);
	}

	public void action() throws MXException, RemoteException {
		super.action();
		// The record must be a PlusPWPLabor or this cast fails.
		PlusPWPLabor wplabor = (PlusPWPLabor)this.getMboValue().getMbo();
		wplabor.setLineCost();
	}
}
