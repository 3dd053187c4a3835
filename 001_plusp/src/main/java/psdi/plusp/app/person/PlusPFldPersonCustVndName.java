/*
 * Fills in the person's customer or vendor name when an existing record is loaded. Depending on
 * pluspcustvndtype, it queries the customer or company set by pluspcustvendor and copies the first
 * match's name into pluspcustvndname. New records, a blank or other type, and no match all leave
 * the field untouched.
 */
package psdi.plusp.app.person;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 *	Class to control Person Custom/Vendor Name
 */
public class PlusPFldPersonCustVndName extends MboValueAdapter {
	public PlusPFldPersonCustVndName(MboValue mbv) {
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();

		Mbo mbo = getMboValue().getMbo();
		if (!mbo.toBeAdded()) {
			String name = null;
			String type = mbo.getString("pluspcustvndtype");

			if (type != null && type.trim().length() > 0) {
				// The type comparison ignores case, so customer and CUSTOMER both take this
				// branch.
				if (type.equalsIgnoreCase("CUSTOMER")) {
					// Customer set
					MboSetRemote custSet = mbo.getMboSet("$custName", "PLUSPCUSTOMER", "customer = :pluspcustvendor");
					// Setting the key as a QBE and calling reset re-queries the set, so count()
					// reflects the current pluspcustvendor value.
					custSet.setQbe("customer", mbo.getString("pluspcustvendor"));
					custSet.reset();
					if (custSet.count() > 0) {
						MboRemote customer = custSet.getMbo(0);
						name = customer.getString("name");
						mbo.setValue("pluspcustvndname", name, 2L);
					}

				} else if (type.equalsIgnoreCase("VENDOR")) {
					// Company set
					MboSetRemote vendSet = mbo.getMboSet("$vendName", "COMPANIES", "company = :pluspcustvendor");
					vendSet.setQbe("company", mbo.getString("pluspcustvendor"));
					vendSet.reset();
					if (vendSet.count() > 0) {
						MboRemote customer = vendSet.getMbo(0);
						name = customer.getString("name");
						mbo.setValue("pluspcustvndname", name, 2L);
					}

				}
			}
		}
	}
}
