/*
 * Non-persistent record for one row of work order totals, created by PlusPWOTotalsSet; it adds
 * nothing to NonPersistentMbo.
 */
package psdi.plusp.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusPWOTotals extends NonPersistentMbo implements NonPersistentMboRemote {

	public PlusPWOTotals(MboSet ms) throws MXException, RemoteException {

		super(ms);
	}

}
