/*
 * Commitment rows of a service agreement: a new row takes slanum from its owner's sanum. The owner
 * is read once in the constructor and reused on add. This add does not call the base add, so only
 * slanum is set there.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.SLACommitments;
import psdi.app.sla.SLACommitmentsRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * @see psdi.app.sla.SLA Commitments
 */
public class PlusPSLACommitments extends SLACommitments
		 implements SLACommitmentsRemote {

	private MboRemote owner;

	/**
	 * @exception RemoteException
	 *                Remote exception
	 */
	public PlusPSLACommitments(MboSet ms) throws MXException, RemoteException {
		super(ms);
		owner = getOwner();
	}
	
	/**
	 * Set initial properties for this record.
	 */
	public void add() throws MXException, RemoteException {
		// The owner must be non-null and expose sanum when a row is added.
		this.setValue("slanum", owner.getString("sanum"),
				MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION_AND_NOACTION);
	}
}
