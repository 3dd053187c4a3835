/*
 * Rejects an address code that already exists in PLUSPSERVADDR for the same organization, raising
 * a duplicate-key error.
 */
package psdi.plusp.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldSrvAddStreetAddressCode extends MboValueAdapter {
	public PlusPFldSrvAddStreetAddressCode(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		MboValue mbv = getMboValue();
		Mbo srvAdd = mbv.getMbo();
		// The :orgid and :addresscode bind variables come from the record being validated, so any
		// count above zero means the code is taken.
		MboSetRemote mboset = srvAdd.getMboSet("$PLUSPSERVADDR", "PLUSPSERVADDR", "orgid=:orgid and addresscode=:addresscode");

		if (mboset.count() > 0) {
			MboValue orgValue = srvAdd.getMboValue("orgid");
			// The message parameter pairs each attribute name with its current value, separated by
			// a comma.
			String params[] = { mbv.getAttributeName() + " = " + mbv.getString() + ", " +
								orgValue.getAttributeName() + " = " + orgValue.getString() };
			throw new MXApplicationException("system", "duplicatekey", params);
		}
	}
}
