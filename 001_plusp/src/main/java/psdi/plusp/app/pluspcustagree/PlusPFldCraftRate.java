/*
 * After the craft lookup action, skilllevel is cleared when the craft previously held a non-blank
 * value. A skill level picked for the old craft is dropped, while a first-time craft entry keeps
 * it.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCraftRate extends PlusPFldCraft {

	public PlusPFldCraftRate(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		
		MboRemote parent = this.getMboValue().getMbo();
		
		if (parent == null)
			return;

		String prevValue = this.getMboValue().getPreviousValue().asString();
		if (prevValue != null && prevValue.trim().length() > 0)
			parent.setValueNull("skilllevel");
		
	}
	
}
