/*
 * Keeps a transaction line's hierarchy path in step with its class structure id. validate copies
 * hierarchyPath from the CLASSSTRUCTURE relationship, or nulls it when no class matches. action
 * clears the class count values left from the previous class.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.FldClassStructureId;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldGBTransClassStructureId 
	extends FldClassStructureId
{
	public PlusPFldGBTransClassStructureId(MboValue mbovalue) throws MXException, RemoteException 
	{
		super(mbovalue);
		String[] source = {"classstructureid"};
		String[] target = {"classstructureid"};
		// Selecting from the lookup copies classstructureid onto the line.
		setLookupKeyMapInOrder(target, source);
		
	}
		
	public void validate() throws MXException, RemoteException 
	{
		super.validate();
		MboSetRemote mboSetRemote = getMboValue().getMbo().getMboSet("CLASSSTRUCTURE");
		MboRemote mboRemote = mboSetRemote.getMbo(0);
		if (mboRemote == null){
			getMboValue("hierarchyPath").setValueNull( 11L );
			return;
		}
		getMboValue("hierarchyPath").setValue(mboRemote.getString("hierarchyPath"), 11L);
	}
	
	public void action() throws MXException, RemoteException 
	{
		super.action();
		getMboValue("classCount").setValueNull(11L );
		getMboValue("classCountTot").setValueNull(3L );		
	}	
}
