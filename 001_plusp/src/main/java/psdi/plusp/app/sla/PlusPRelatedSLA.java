package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.RelatedSLA;
import psdi.app.sla.RelatedSLARemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusPRelatedSLA extends RelatedSLA implements RelatedSLARemote
{
	public PlusPRelatedSLA(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
	
	//override the add method, we set the parentslanum or the childslanum to the owner's
	// sla
	public void add() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		// The side is chosen by whether the set's relationship text contains "parentslanum"; any
		// other relationship sets childslanum. super.add() is not called.
		if (getThisMboSet().getRelationship().indexOf("parentslanum") != -1)
			setValue("parentslanum", owner.getString("sanum"), 11L);
		else
			setValue("childslanum", owner.getString("sanum"), 11L);
	}
	
	//the RELATEDSLAID field is not copied
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
		if (mvi.getAttributeName().equalsIgnoreCase("RELATEDSLAID"))
			return true;
		return super.skipCopyField(mvi);
	}	
}
