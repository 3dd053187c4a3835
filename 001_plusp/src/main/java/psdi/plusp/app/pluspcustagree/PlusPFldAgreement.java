package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldAgreement extends PlusPFldAgreementPriceSched {

	public PlusPFldAgreement(MboValue mbv) throws MXException {
		super(mbv);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		// Without an owner the agreement is standalone, so the duplicate check does not apply. Under an
		// owner the number is a new one, so the duplicate check replaces the lookup validation.
		if (this.getMboValue().getMbo().getOwner() == null)
			return;

		MboRemote parent = this.getMboValue().getMbo();
		String agreement = parent.getString("agreement");
		int revisionnum = parent.getInt("revisionnum");
		String orgid = parent.getString("orgid");

		// The exact-match query looks for an existing agreement with the same number, revision and
		// organization; any hit means the key is already taken.
		MboSetRemote mboSet = parent.getMboSet("PLUSPAGREEMENT");
		mboSet.setQbeExactMatch(true);
		mboSet.setQbe("agreement", agreement);
		mboSet.setQbe("orgid", orgid);
		mboSet.setQbe("revisionnum", String.valueOf(revisionnum));
		mboSet.reset();

		if (mboSet.count() > 0) {
			MXApplicationException ex = new MXApplicationException("pluspservprov", "agmtAlreadyExist");
			throw ex;
		}
	}
}
