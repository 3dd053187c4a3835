/*
 * Ties a transaction line's meter name to METER records by metername. On each change it clears
 * meterReading and meterReadingTot, so readings from the previous meter do not remain.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldGBTransMeterName 
	extends MAXTableDomain
{
	public PlusPFldGBTransMeterName(MboValue mbovalue) throws MXException, RemoteException 
	{
		super(mbovalue);
		setRelationship("METER", "metername=:metername");
		String[] target = {"metername"};
		String[] source = {"metername"};
		setLookupKeyMapInOrder(target, source);
	}
	
	public void action() throws MXException, RemoteException 
	{
		super.action();
		getMboValue("meterReading").setValueNull(11L);
		getMboValue("meterReadingTot").setValueNull(3L);			
	}
}
