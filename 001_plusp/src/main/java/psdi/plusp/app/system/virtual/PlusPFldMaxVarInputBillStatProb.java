/*
 * Narrows the inherited synonym value list to entries whose internal value is CLOSED or RESOLVED.
 * reset requeries so the new where clause takes effect before the list is returned.
 */
package psdi.plusp.app.system.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldMaxVarInputBillStatProb extends SynonymDomain {

	public PlusPFldMaxVarInputBillStatProb(MboValue mbv) throws MXException {
		super(mbv);
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		MboSetRemote list = super.getList();
		list.setWhere("maxvalue in ('CLOSED', 'RESOLVED')");
		list.reset();
		return list;
	}
}
