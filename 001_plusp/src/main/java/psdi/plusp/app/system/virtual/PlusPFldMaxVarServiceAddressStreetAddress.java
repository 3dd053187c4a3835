/*
 * Accepts the variable's value only when it is exactly REQUIRED or NODETAIL, matched
 * case-sensitively. Any other value, including null or a differently cased spelling, fails
 * validation with the system notvalidmaxvarvalue message.
 */
package psdi.plusp.app.system.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldMaxVarServiceAddressStreetAddress extends MboValueAdapter {

	public PlusPFldMaxVarServiceAddressStreetAddress(MboValue mbv) throws MXException {
		super(mbv);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		String varvalue = getMboValue().getString();
		if (varvalue != null && varvalue.equals("REQUIRED"))
			return;
		else if (varvalue != null && varvalue.equals("NODETAIL"))
			return;
		else
			throw new MXApplicationException("system", "notvalidmaxvarvalue");
	}
}
