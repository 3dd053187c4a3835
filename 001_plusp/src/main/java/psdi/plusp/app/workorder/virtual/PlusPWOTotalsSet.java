/*
 * Non-persistent set producing PlusPWOTotals records. init zeroes the estimated, actual and bill
 * totals after the base init, and getMbo may add one row before delegating, gated by firstCall.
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

public class PlusPWOTotalsSet extends NonPersistentMboSet implements NonPersistentMboSetRemote {

	private boolean firstCall;

	private WO ownerWO;

	private double totalEstimatedCost;

	private double totalEstimatedPrice;

	private double totalActualCost;

	private double totalActualPrice;

	private double totalBillPrice;

	public PlusPWOTotalsSet(MboServerInterface ms) throws MXException, RemoteException {

		super(ms);
	}

	@Override
	public void init() throws MXException, RemoteException {
		// The base init runs first, so the totals are reset after the set itself is initialised.
		super.init();

		totalEstimatedCost = 0;
		totalEstimatedPrice = 0;
		totalActualCost = 0;
		totalActualPrice = 0;
		totalBillPrice = 0;

	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {

		return new PlusPWOTotals(ms);
	}

	@Override
	public MboRemote getMbo(int i) throws MXException, RemoteException {
		// firstCall is cleared before add(), so a second getMbo never adds another row.
		if (firstCall) {
			firstCall = false;
			add();
		}
		return super.getMbo(i);
	}

}
