/*
 * Makes the display rate initialise as the parent field does, except on planned labor rows that
 * report themselves as zombies.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWpLaborDisplayRate;
import psdi.app.workorder.WPLabor;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldWPLaborDisplayRate extends FldWpLaborDisplayRate {
	public PlusPFldWPLaborDisplayRate(MboValue mbovalue) throws MXException  {
		super(mbovalue);
	}

	 public void initValue() throws MXException,RemoteException {
	       WPLabor wpLabor = (WPLabor)this.getMboValue().getMbo();
	       // For a zombie row the parent initialisation is skipped and the value is left as it is.
	       if ( !wpLabor.isZombie() ) { super.initValue(); }
	    }
}
