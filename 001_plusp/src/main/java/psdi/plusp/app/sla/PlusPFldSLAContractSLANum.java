/*
 * SLA number field that joins to the SLA by sanum.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.FldSLAContractSLANum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Limits the SLA lookup to SLAs in ACTIVE or DRAFT status.
 *
 */
public class PlusPFldSLAContractSLANum extends FldSLAContractSLANum
{
	public PlusPFldSLAContractSLANum(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv);
		
		setRelationship("SLA","sanum=:slanum");
		
		// Each internal status is turned into its list of external values, and the two lists are
		// joined with a comma into one IN clause.
		setListCriteria("status in (" 
				+ getMboValue().getMbo().getTranslator().toExternalList("SLASTATUS", "ACTIVE", getMboValue().getMbo()) 
				+ "," 
				+ getMboValue().getMbo().getTranslator().toExternalList("SLASTATUS", "DRAFT", getMboValue().getMbo())
				+ ")");
	}
}
