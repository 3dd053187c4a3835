/*
 * Bill line set that creates PlusPPreBillLine rows. When its owner's set belongs to PLUSPPBILL or
 * a clone of it, the set hides lines whose status maps to HOLD or REMOVED.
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

public class PlusPPreBillLineSet extends PlusPBillLineSet implements PlusPPreBillLineSetRemote
{

	public PlusPPreBillLineSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, java.rmi.RemoteException {
		return new PlusPPreBillLine(ms);
	}
	
	public String appendToWhere() throws MXException, java.rmi.RemoteException {
		// The application comes from the owner's set, not from this set; with no owner, app stays
		// null and the inherited filter is used.
		String app = null;
		if (this.getOwner() != null)
			app = this.getOwner().getThisMboSet().getApp();

		// if this set is being used by the pre-bill application, exclude held and removed lines
		if (app != null && ((app.equalsIgnoreCase("PLUSPPBILL")) || originalApp(app, "PLUSPPBILL")))
		{
			// Because the filter uses not in, every PLUSPBILLLINEST status except HOLD and REMOVED
			// is shown, including any synonyms of other statuses.
			SqlFormat sqf = new SqlFormat("status in (select value from synonymdomain where domainid = :1 and maxvalue not in (:2,:3))");
			sqf.setObject(1, "SYNONYMDOMAIN", "DOMAINID", "PLUSPBILLLINEST");
			sqf.setObject(2, "SYNONYMDOMAIN", "MAXVALUE", "HOLD");
			sqf.setObject(3, "SYNONYMDOMAIN", "MAXVALUE", "REMOVED");

			return sqf.format();
		}
		else
			return super.appendToWhere();
	}
	
	/**
	 * Same MAXAPPS lookup as in the batch set: it is true when appName matches the app of a row
	 * whose originalapp is the given name, and the set is closed in finally.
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
			maxAppsSet.close();
		}
	}
	
}
