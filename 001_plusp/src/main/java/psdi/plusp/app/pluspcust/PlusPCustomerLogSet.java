/*
 * Log entry set; getMboInstance builds each member as a PlusPCustomerLog, so entries created
 * through it get the owner check, audit stamping and field flags of that class.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPCustomerLogSet extends MboSet implements
		PlusPCustomerLogSetRemote {

	public PlusPCustomerLogSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	/**
	 * 
	 * @see psdi.mbo.MboSet#getMboInstance(psdi.mbo.MboSet)
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPCustomerLog(ms);
	}
}
