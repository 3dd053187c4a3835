/*
 * Keeps the inherited change work order set behaviour and replaces only record creation, so each
 * record this set builds is a PlusPWOChange.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOChangeSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPWOChangeSet extends WOChangeSet implements PlusPWOSetRemote 
{

	/**
	 * Constructor for PlusPWOChangeSet.
	 * 
	 * @param ms
	 * 
	 */
	public PlusPWOChangeSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * @see psdi.mbo.MboSet#getMboInstance(MboSet)
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Returning the subclass here is what gives each record its save, copy, delete and
		// relation lookup overrides.
		return new PlusPWOChange(ms);
	}

}
