/*
 * Creates each condition row as a PlusPAppliesToCond, whose constructor numbers the first row of
 * an empty set; the add check comes from the base set.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPAppliesToCondSet extends PlusPAppliesToTableSet implements PlusPAppliesToCondSetRemote {

	public PlusPAppliesToCondSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPAppliesToCond(ms);
	}

}
