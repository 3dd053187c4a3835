/*
 * Set of commitment rows that makes each record a PlusPSLACommitments, so new rows get the sanum
 * copy into slanum; everything else comes from SLACommitmentsSet.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLACommitmentsSet;
import psdi.app.sla.SLACommitmentsSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Commitments
 */
public class PlusPSLACommitmentsSet extends SLACommitmentsSet
		 implements SLACommitmentsSetRemote {

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLACommitmentsSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Return instance of component object
	 * 
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,
			RemoteException {
		// Every row loaded or added in this set is built here.
		return new PlusPSLACommitments(ms);
	}
	
}
