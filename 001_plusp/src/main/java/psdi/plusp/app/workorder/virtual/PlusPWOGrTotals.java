/*
 * Non-persistent record holding one row of GR totals; it adds nothing to NonPersistentMbo and is
 * created by PlusPWOGrTotalsSet.
 */
package psdi.plusp.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusPWOGrTotals extends NonPersistentMbo implements NonPersistentMboRemote {

	public PlusPWOGrTotals(MboSet ms) throws MXException, RemoteException {

		super(ms);
	}

}
