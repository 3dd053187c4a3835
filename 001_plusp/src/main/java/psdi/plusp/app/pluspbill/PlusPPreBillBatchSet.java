/*
 * Bill batch set that creates PlusPPreBillBatch rows. When the set belongs to PLUSPPBILL or to an
 * application cloned from it, it limits batches to statuses that map to pre-billed, billed or
 * reviewed. Clones are found by scanning MAXAPPS rows whose originalapp is PLUSPPBILL. A null
 * application, or any other application, gets the inherited filter.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPPreBillBatchSet extends PlusPBillBatchSet implements PlusPPreBillBatchSetRemote
{

	public PlusPPreBillBatchSet(MboServerInterface ms) throws MXException, java.rmi.RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, java.rmi.RemoteException {
		return new PlusPPreBillBatch(ms);
	}
	
	public String appendToWhere() throws MXException, java.rmi.RemoteException {
		String app = this.getApp();

		// if this set is being used by the PLUSPPBILL application or an application
		// cloned from it, restrict to pre-billed, billed and reviewed batches
		if (app != null && ((app.equalsIgnoreCase("PLUSPPBILL")) || originalApp(app, "PLUSPPBILL")))
		{
			// Matching through synonymdomain lets in any status value whose internal maxvalue is
			// one of the three, so synonyms of those statuses pass too.
			SqlFormat sqf = new SqlFormat("status in (select value from synonymdomain where domainid = :1 and maxvalue in (:2,:3,:4))");
			sqf.setObject(1, "SYNONYMDOMAIN", "DOMAINID", "PLUSPBILLBATCHST");
			sqf.setObject(2, "SYNONYMDOMAIN", "MAXVALUE", "PREBILL");
			sqf.setObject(3, "SYNONYMDOMAIN", "MAXVALUE", "BILLED");
			sqf.setObject(4, "SYNONYMDOMAIN", "MAXVALUE", "REVIEWED");
			return sqf.format();
		}
		else
			return super.appendToWhere();
	}
	
	/**
	 * Returns true when appName equals, ignoring case, the app of some MAXAPPS row whose
	 * originalapp is originalApp; a clone MYPBILL registered with originalapp PLUSPPBILL gives
	 * true.
	 */
	private boolean originalApp(String appName,String originalApp) throws RemoteException, MXException {
		MboSetRemote maxAppsSet = MXServer.getMXServer().getMboSet("MAXAPPS", getUserInfo());
		try {
			maxAppsSet.setWhere("originalapp = '" + originalApp + "'");
			maxAppsSet.reset();
			MboRemote maxapp = maxAppsSet.moveFirst();
			while (maxapp != null) {
				if (maxapp.getString("app").equalsIgnoreCase(appName))
					return true;
				maxapp = maxAppsSet.moveNext();
			}
			return false;
		} finally {
			// The MAXAPPS set is opened only for this lookup and is closed on every exit,
			// including the early return true.
			maxAppsSet.close();
		}
	}
	
}
