/*
 * Validates a billing end day so that, when set, it lies between 1 and 28 inclusive; a null value
 * passes untouched.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldBillEndDay extends MboValueAdapter {

	public PlusPFldBillEndDay() {
		super();
	}

	public PlusPFldBillEndDay(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		
		MboValue mbv = getMboValue();
		if (mbv.isNull())
			return;
		
		// Each bound gives its own message: 29 raises billenddayerror and 0 raises
		// billenddayerror1.
		if (mbv.getInt() > 28)
			throw new MXApplicationException("pluspservprov", "billenddayerror");
		if (mbv.getInt() < 1)
			throw new MXApplicationException("pluspservprov", "billenddayerror1");
	}

}
