/*
 * Extends PlusPFldCustomerInactive. After its action, the new customer code is written onto every
 * record in the PLUSPPRICESCHED relationship of the same record.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusp.app.pluspcust.PlusPFldCustomerInactive;
import psdi.util.MXException;

public class PlusPFldCustomer extends PlusPFldCustomerInactive {

	public PlusPFldCustomer(MboValue mbv) {
		super(mbv);
	}

	/**
	 * Update the customer on all price schedules
	 */
	@Override
	public void action() throws RemoteException, MXException {
		super.action();
		MboSetRemote psSet = getMboValue().getMbo().getMboSet("PLUSPPRICESCHED");
		MboRemote ps;
		int i = 0;
		// Walks the set by index until getMbo returns null, which happens once the index is past
		// the last row.
		while ( (ps = psSet.getMbo(i)) != null) {
			ps.setValue("customer", getMboValue().getString(), 9L);
			i++;
		}
	}

}
