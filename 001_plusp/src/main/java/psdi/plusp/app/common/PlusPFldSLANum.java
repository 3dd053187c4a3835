package psdi.plusp.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Action for PLUSPSLANUM on PLUSPSERVAGREE
 */
public class PlusPFldSLANum extends MboValueAdapter {

	public PlusPFldSLANum(MboValue mbv) {
		super(mbv);
	}

	/**
	 * action() event of PLUSPSLANUM field (PLUSPSERVAGREE)
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// Mirrors slanum into sanum; PlusPFldSANum does the reverse.
		getMboValue("sanum").setValue(getMboValue().getString(), 2L);

	} // action()
} // class
