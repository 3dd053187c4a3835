/*
 * After a change, finds the owning agreement and reads its internal status, then adjusts
 * transtype. A null amount nulls transtype, clears flag 8L on it and on this field, and sets flag
 * 7L. A set amount under DRAFT, WAPPR or PNDREV does the reverse, and under any other status it
 * changes nothing.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

public class PlusPFldFixedAmount extends MboValueAdapter {

	public PlusPFldFixedAmount(MboValue mbv) {
		super(mbv);
	}
	
	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mbv = getMboValue();
		MboRemote agreement = getAgreementOwner(mbv.getMbo());
		String status = ((StatefulMbo)agreement).getInternalStatus();
		if (mbv.isNull()) {
			mbv.getMbo().setFieldFlag("transtype", 8L, false);
			mbv.getMbo().setValueNull("transtype", 2L);
			mbv.getMbo().setFieldFlag("transtype", 7L, true);
			mbv.setFlag(8L, false);
		} else if ("DRAFT".equals(status) || "WAPPR".equals(status) || "PNDREV".equals(status)) {
			mbv.getMbo().setFieldFlag("transtype", 8L, true);
			mbv.getMbo().setFieldFlag("transtype", 7L, false);
			mbv.setFlag(8L, true);
		}
	}
	
	/**
	 * Returns the record itself when it is based on PLUSPAGREEMENT; otherwise it recurses into the
	 * owner, and returns null once the owner chain ends.
	 */
	private MboRemote getAgreementOwner(MboRemote mbo) throws RemoteException {
		if (mbo == null)
			return null;
		if (mbo.isBasedOn("PLUSPAGREEMENT"))
			return mbo;
		else
			return getAgreementOwner(mbo.getOwner());
	}

}
