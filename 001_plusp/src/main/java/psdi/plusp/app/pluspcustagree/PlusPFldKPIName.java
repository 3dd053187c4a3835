/*
 * KPI name lookup against KPIMAIN by kpiname. When the name is cleared, the record's description
 * is also nulled so it cannot describe a KPI that is no longer referenced.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldKPIName extends MAXTableDomain {
	public PlusPFldKPIName (MboValue mbv) throws MXException, RemoteException {
		super(mbv); 
		setRelationship("KPIMAIN", "kpiname = :kpiname");
		
		String[] source = {"kpiname"};
		String[] target = {"kpiname"};
		this.setLookupKeyMapInOrder(target,source);
	}
	
	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		if (getMboValue().isNull())
			getMboValue("description").setValueNull(2L);
	}
}
