/*
 * Material-receipt set whose only override is the record factory, so every receipt it creates is a
 * PlusPMatRecTrans that sets its work order reference from refwo when saved.
 */
package psdi.plusp.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.MatRecTransSet;
import psdi.app.inventory.MatRecTransSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPMatRecTransSet extends MatRecTransSet implements MatRecTransSetRemote {
	public PlusPMatRecTransSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPMatRecTrans(ms);
	}	
}
