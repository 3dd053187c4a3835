/*
 * Limits the status choices for a bill batch to the synonym rows whose internal value is PREBILL,
 * BILLED or REVIEWED, using the batch's status list to translate each row.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.StatefulMbo;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldBillReviewStatus extends SynonymDomain {

	public PlusPFldBillReviewStatus(MboValue mv) {
		super(mv);
		setDomainId("PLUSPBILLBATCHST");
	}

	public MboSetRemote getList() throws MXException, RemoteException {

		MboRemote tempMbo;
		Mbo preBillBatch = (Mbo) getMboValue().getMbo();
		StatefulMbo sMbo = (StatefulMbo) preBillBatch;
		
		String statusListName = sMbo.getStatusListName();

		MboSetRemote statusSet = super.getList();

		int cont = 0;

		tempMbo = statusSet.moveTo(cont);

		// cont advances only when a row is kept. After a removal the same position is read again,
		// and the loop ends when moveTo runs past the last remaining row.
		while (tempMbo != null) {

			String value = getTranslator().toInternalString(statusListName, tempMbo.getString("value"), preBillBatch);

			if (value.equalsIgnoreCase("PREBILL") || value.equalsIgnoreCase("BILLED") || value.equalsIgnoreCase("REVIEWED"))
				cont++;
			else {
				statusSet.remove(tempMbo);
			}

			tempMbo = statusSet.moveTo(cont);

		}

		return statusSet;
	}

}
