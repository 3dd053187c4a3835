/*
 * SLA number field on an SLA records row. It joins to the SLA by sanum, and picking an SLA
 * recomputes that row's times against its owner.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.FldSLARecordsSlanum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldSLARecordsSlanum extends FldSLARecordsSlanum
{
	public PlusPFldSLARecordsSlanum(MboValue mbv) throws MXException
	{
		super(mbv);
		setRelationship("SLA","sanum=:slanum");
		String[] source = new String[] { "sanum" };
    String[] target = new String[] { "slanum" };
		setLookupKeyMapInOrder(target, source);						
	}

	/**
	 * Replaces the base action without calling it. The owner is cast to Mbo before it is handed to
	 * PlusPSLAFinder.
	 */
	public void action() throws MXException, RemoteException
	{
		MboRemote slarecords = getMboValue().getMbo();			
		MboRemote owner = slarecords.getOwner();	
		PlusPSLAFinder finder = new PlusPSLAFinder();	
		finder.calculateSLARecordsTimes(slarecords, (Mbo) owner);				
	}		

}
