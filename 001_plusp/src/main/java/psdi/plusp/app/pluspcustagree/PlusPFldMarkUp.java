/*
 * Validates a markup percentage held in whichever attribute this class is bound to, allowing -100
 * through 100 inclusive. For example, -100 passes and 100.5 fails with badmarkup; the base
 * validate is not called.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldMarkUp extends MboValueAdapter {

	public PlusPFldMarkUp(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		MboRemote owner = getMboValue().getMbo();
		String attr = getMboValue().getAttributeName();
		double percentageExt = owner.getDouble(attr);
		
		if (percentageExt < -100 || percentageExt > 100)
			throw new MXApplicationException("pluspservprov","badmarkup");
	}

}
