/*
 * Parent SLA number field that keeps the base class behavior but maps a looked-up record's sanum
 * into parentslanum.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.FldRelatedSLAParentSLANum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldRelatedSLAParentSLANum extends FldRelatedSLAParentSLANum
{

	public PlusPFldRelatedSLAParentSLANum(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv);

	  String[] target = new String[] { "parentslanum" };
		String[] source = new String[] { "sanum" };
		// Target and source arrays pair by position.
		setLookupKeyMapInOrder(target, source);	
	}

}
