/*
 * Narrows the inherited synonym value list to entries whose internal value is CLOSE or COMP. reset
 * requeries so the new where clause takes effect before the list is returned.
 */
package psdi.plusp.app.system.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldMaxVarInputBillStatWO extends SynonymDomain {
	public PlusPFldMaxVarInputBillStatWO(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public MboSetRemote getList() throws MXException, RemoteException {
		MboSetRemote list = super.getList();
		list.setWhere("maxvalue in ('CLOSE', 'COMP')");
		list.reset();		
		return list;
	}
}
