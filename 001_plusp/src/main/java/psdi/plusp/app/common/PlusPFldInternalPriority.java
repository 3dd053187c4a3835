/*
 * Validates an internal priority value in this order. A null value passes, and an empty objectname
 * raises appliesToRequired. If the record holding both fields is present, values outside 0 to 999
 * are rejected. When objectname names a TICKET-based object, the value must also appear in that
 * object's INTERNALPRIORITY list.
 */
package psdi.plusp.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldInternalPriority extends MboValueAdapter {

	public PlusPFldInternalPriority(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		MboValue mboValue = getMboValue();

		if (mboValue.isNull())
			return;

		int value = mboValue.getInt();
		MboRemote mbo;
		String objectname;

		MboValue objectValue = getMboValue("objectname");

		if (objectValue == null || objectValue.isNull()) {
			throw new MXApplicationException("pluspservprov",
					"appliesToRequired");
		} else {

			mbo = objectValue.getMbo();
			objectname = getMboValue("objectname").getString();
		}

		// If there is no owning record, the range and domain checks are skipped.
		if (mbo != null) {
			
			if (value < 0 || value > 999) {
				throw new MXApplicationException("common", "NotValidPriority",
						new Object[] { "Internal Priority", new Integer(value) });
			} else {
				// A zombie of the applies-to object is used only to test its type and to fetch its
				// INTERNALPRIORITY list.
				mbo = MXServer.getMXServer().getMboSet(objectname,
						mbo.getUserInfo()).getZombie();
				if (mbo.isBasedOn("TICKET")) {
					MboSetRemote msr = mbo.getList("INTERNALPRIORITY");
					// Narrows the list to rows whose value matches the record's INTPRIORITYVALUE.
					// An empty result raises notInDomain, naming objectname.
					SqlFormat sql = new SqlFormat(mboValue.getMbo(),
							"value=:INTPRIORITYVALUE");
					msr.setWhere(sql.format());
					msr.reset();
					if (msr.isEmpty()) {
						throw new MXApplicationException("pluspservprov",
								"notInDomain", new String[] { objectname });
					}
				}
			}
		}
	}

}
