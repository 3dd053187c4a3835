/*
 * After the inherited calendar action runs, shiftnum on the same record is set to null, so a
 * changed calendar never keeps the previously chosen shift.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.app.calendar.FldCalNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCalNum extends FldCalNum {
	private MboRemote parent = null;

	public PlusPFldCalNum(MboValue mbv) throws MXException {
		super(mbv);
		parent = mbv.getMbo();
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		if (parent != null)
			parent.setValueNull("shiftnum");
	}

}
