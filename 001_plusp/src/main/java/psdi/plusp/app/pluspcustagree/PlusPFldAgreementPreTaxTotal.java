/*
 * When the bound field's action runs, TOTALBILLED on the same record is recomputed as PRETAXTOTAL
 * plus TOTALTAX, with a null in either counted as zero. For example, 100.00 and null give 100.00.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldAgreementPreTaxTotal extends MboValueAdapter {

	public PlusPFldAgreementPreTaxTotal() {
	}

	public PlusPFldAgreementPreTaxTotal(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		MboRemote mbo = getMboValue().getMbo();
		double totalBilled = (mbo.isNull("PRETAXTOTAL") ? 0 : mbo.getDouble("PRETAXTOTAL")) + (mbo.isNull("TOTALTAX") ? 0 : mbo.getDouble("TOTALTAX"));
		mbo.setValue("TOTALBILLED", totalBilled, 2L);
		super.action();
	}

}
