/*
 * Synonym field on a price schedule, whose owning record must be a PlusPPriceSched for the cast.
 * After the base action, it tells the schedule whether the new value equals the default external
 * value for SALESORDER in RELRECORDCLASS, ignoring case.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldObjectName extends SynonymDomain {

	public PlusPFldObjectName(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();

		String soValue = getTranslator().toExternalDefaultValue("RELRECORDCLASS", "SALESORDER", null, null);

		PlusPPriceSched priceSched = (PlusPPriceSched)this.getMboValue().getMbo();
		priceSched.setSOFieldFlags(this.getMboValue().getString().equalsIgnoreCase(soValue));
	}
}
