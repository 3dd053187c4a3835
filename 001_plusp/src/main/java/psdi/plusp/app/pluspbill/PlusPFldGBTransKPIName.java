/*
 * Ties a transaction line's KPI name to KPIMAIN records by kpiname, and copies kpiname from the
 * selected record.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldGBTransKPIName 
	extends MAXTableDomain
{
	public PlusPFldGBTransKPIName(MboValue mbovalue) throws MXException, RemoteException 
	{
		super(mbovalue);
		setRelationship("KPIMAIN", "kpiname=:kpiname");
		String[] target = {"kpiname"};
		String[] source = {"kpiname"};
		setLookupKeyMapInOrder(target, source);
	}
}
