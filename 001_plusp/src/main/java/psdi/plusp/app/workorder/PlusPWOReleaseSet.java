/*
 * Keeps the inherited release work order set behaviour and replaces only record creation, so each
 * record this set builds is a PlusPWORelease.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOReleaseSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPWOReleaseSet extends WOReleaseSet implements PlusPWOSetRemote {

	/**
	 * Constructor for PlusPWOReleaseSet.
	 * 
	 * @param ms
	 * 
	 */
	public PlusPWOReleaseSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * @see psdi.mbo.MboSet#getMboInstance(MboSet)
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Records built here get PlusPWORelease's save, copy, undelete and relation lookup
		// overrides instead of the base release behaviour.
		return new PlusPWORelease(ms);
	}

}
