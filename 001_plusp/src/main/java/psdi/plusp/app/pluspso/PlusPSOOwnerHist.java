/*
 * Plain business object for owner history rows, adding no behavior of its own beyond Mbo.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPSOOwnerHist extends Mbo implements PlusPSOOwnerHistRemote
{

	public PlusPSOOwnerHist(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

}
