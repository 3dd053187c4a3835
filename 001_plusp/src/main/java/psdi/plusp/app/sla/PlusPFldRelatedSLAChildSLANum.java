/*
 * Child SLA number field that keeps the base class behavior but maps a looked-up record's sanum
 * into childslanum.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.FldRelatedSLAChildSLANum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldRelatedSLAChildSLANum extends FldRelatedSLAChildSLANum
{

	public PlusPFldRelatedSLAChildSLANum(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv);

	  String[] target = new String[] { "childslanum" };
		String[] source = new String[] { "sanum" };
		// Target and source arrays pair by position.
		setLookupKeyMapInOrder(target, source);	
	}
	

}
