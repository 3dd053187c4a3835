/*
 * When the flag becomes true, billendday is nulled and given field flag 7L. When the flag becomes
 * false, only that flag is removed, so an existing day value stays.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldEndBillCycle extends MboValueAdapter {

	public PlusPFldEndBillCycle() {
		super();
	}

	public PlusPFldEndBillCycle(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mbv = getMboValue();
		
		if (mbv.getBoolean()) {
			mbv.getMbo().setValueNull("billendday", 2L);
			mbv.getMbo().setFieldFlag("billendday", 7L, true);
		} else {
			mbv.getMbo().setFieldFlag("billendday", 7L, false);
		}
	}

}
