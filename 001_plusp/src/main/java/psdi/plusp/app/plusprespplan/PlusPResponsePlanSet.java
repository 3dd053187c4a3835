/*
 * Creates PlusPResponsePlan rows and passes apply requests to a new PlusPRPFinder, with this set
 * as the owner. It reports ACTIVE as the active status. It also builds a where clause that limits
 * plans to the parent's object name and to statuses whose internal value is ACTIVE.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSet;
import psdi.util.MXException;

public class PlusPResponsePlanSet extends PlusPServiceAgreementSet implements PlusPResponsePlanSetRemote {

	public PlusPResponsePlanSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException{
		return new PlusPResponsePlan(ms);
	}
	public String[] apply(MboRemote subject) throws MXException, RemoteException {
		PlusPRPFinder finder = new PlusPRPFinder();
		return finder.applyRP(this, subject);
	}

	public String getActiveStatus() {
		return "ACTIVE";
	}

	public String getWhereClause(MboRemote parentMbo)
			throws MXException, RemoteException {
		// Status is matched through synonymdomain, so any PLUSPRPSTATUS synonym whose internal
		// value is ACTIVE qualifies.
		String whereClause = " objectname = '" + parentMbo.getName() + "'"
                + " and status in (select value from synonymdomain where domainid='PLUSPRPSTATUS' and maxvalue='ACTIVE')";
        return whereClause;
	}

}
