/*
 * Set of contract link rows that builds each record as a PlusPSLAContract, so adds fill the key
 * from the owner; the rest comes from SLAContractSet.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLAContractSet;
import psdi.app.sla.SLAContractSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Contract Set
 */
public class PlusPSLAContractSet extends SLAContractSet
		 implements SLAContractSetRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLAContractSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Return instance of component object
	 * 
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,
			RemoteException {
		// Every row in this set is built here.
		return new PlusPSLAContract(ms);
	}
	
}
