/*
 * Non-persistent set whose records are PlusPWOGrTotals rows. init resets the five GR total fields
 * to zero after the base init. getMbo can add a single row before the first lookup, and the
 * firstCall flag guards that step.
 */
package psdi.plusp.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class PlusPWOGrTotalsSet extends NonPersistentMboSet implements NonPersistentMboSetRemote {

	private boolean firstCall;

	private WO ownerWO;

	private double totalGREstimatedCost;

	private double totalGREstimatedPrice;

	private double totalGRActualCost;

	private double totalGRActualPrice;

	private double totalGRBillPrice;

	public PlusPWOGrTotalsSet(MboServerInterface ms) throws MXException, RemoteException {

		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {

		return new PlusPWOGrTotals(ms);
	}

	@Override
	public void init() throws MXException, RemoteException {
		super.init();

		totalGREstimatedCost = 0;
		totalGREstimatedPrice = 0;
		totalGRActualCost = 0;
		totalGRActualPrice = 0;
		totalGRBillPrice = 0;
	}

	@Override
	public MboRemote getMbo(int i) throws MXException, RemoteException {
		// Clearing firstCall before add() means the row is added at most once, however often
		// getMbo is called.
		if (firstCall) {
			firstCall = false;
			add();
		}
		return super.getMbo(i);
	}

}
