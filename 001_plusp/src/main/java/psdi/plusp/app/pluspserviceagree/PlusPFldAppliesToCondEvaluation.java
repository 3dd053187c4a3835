/*
 * Evaluation list for conditions. getList takes the synonym domain list, adds a where clause
 * excluding EXISTS, NONE and NOTEXISTS, and resets the set so the filter takes effect.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldAppliesToCondEvaluation extends SynonymDomain {

	public PlusPFldAppliesToCondEvaluation(MboValue mv) {
		super(mv);
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		MboSetRemote mboSet = super.getList();
		removeOptionsNotDealWithSingleValues(mboSet);
		return mboSet;
	}

	private void removeOptionsNotDealWithSingleValues(MboSetRemote mboSet) throws RemoteException, MXException {
		mboSet.setWhere("maxvalue not in ('EXISTS', 'NONE', 'NOTEXISTS')");
		mboSet.reset();
	}
}
