/*
 * Action group set that notices when it sits under a response plan and separates action groups
 * shared between escalations. init walks owners up to the top record and, when that record is
 * based on PLUSPRESPPLAN, sets the flag and owner read by canAdd and PlusPActionGroup. When the
 * owner is an escalation reference point whose action other escalations also use,
 * verifyOtherActionGoups moves this set's members onto a copy of the group and points the owner at
 * the copy.
 */
package psdi.plusp.common.action;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import psdi.app.common.MboSetEnumeration;
import psdi.app.escalation.EscalationReferencePoint;
import psdi.common.action.ActionGroupSet;
import psdi.common.action.ActionSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.plusprespplan.PlusPResponsePlanRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPActionGroupSet extends ActionGroupSet implements ActionSetRemote{

	/**
	 * Set by init when the top owner is based on PLUSPRESPPLAN; stays false otherwise.
	 */
	boolean isPlusPResponsePlan;

	public PlusPActionGroupSet(MboServerInterface ms)throws MXException,RemoteException{
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusPActionGroup(ms);	
	}

	PlusPResponsePlanRemote  respOwner=null;

	@Override
	public void init() throws MXException, RemoteException {
		super.init();
		MboRemote tOwner = getTopOwner(this);
		if (tOwner != null&&tOwner.isBasedOn("PLUSPRESPPLAN") ){
			isPlusPResponsePlan=true;
			respOwner = (PlusPResponsePlanRemote )tOwner;
		}
	}
	@Override
	public void canAdd() throws MXException {
		super.canAdd();
		// canAdd declares only MXException, so a RemoteException here is printed and swallowed,
		// letting the add proceed.
		try
		{

			if( isPlusPResponsePlan  ){
				respOwner.isActive(true);
			}
			if ((!getOwner().isNull("action"))){
				verifyOtherActionGoups();
			}
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}


	}

	private MboRemote getTopOwner(MboSetRemote mboset)throws RemoteException,MXException	{
		// Recursion ends at the set with no owner and returns that set's current record.
		if (mboset.getOwner()==null) return mboset.getMbo();
		return getTopOwner(mboset.getOwner().getThisMboSet());
	}

	/*
	 * Verify that the action group is not the only parent of child action groups
	 * @throws RemoteException
	 */
	protected void verifyOtherActionGoups()throws RemoteException,MXException	{
		MboRemote owner=getOwner();	
		if(!(owner instanceof EscalationReferencePoint))return;
		//sanity for escalation. Where other escalation use this AG. If it has parents copy children to new AG.

		MboSetRemote escalationRefPointSet=owner.getMboSet("$deleteact","ESCREFPOINT","action=:action and escalation <> :escalation");
		// If no other escalation references this action, the group is not shared and is left as
		// is.
		if(escalationRefPointSet.isEmpty())return;

		MboRemote group=getOwner().getMboSet("$actiongroup","ACTION","action=:action and type in (select value from synonymdomain where domainid='ACTIONTYPE' and maxvalue='GROUP')").getMbo(0);
		MboRemote newGroup=group.copy();			
		newGroupCopyActions(this,newGroup.getString("action"),group.getString("action"));
		getOwner().setValue("action",newGroup.getString("action"),3L);

	}

	private void newGroupCopyActions(MboSetRemote subject,String newGroup,String oldGroup)throws RemoteException, MXException	{
		addWarning(new MXApplicationException("pluspresp","actionGroupAlreadyExists",new Object[] {oldGroup}));
		MboSetEnumeration msr=new MboSetEnumeration(subject);
		MboRemote toCopy=null;
		ArrayList toBeRemoved=new ArrayList();
		setLastSequence(0);
		initSequence();
		while((toCopy=msr.nextMbo())!=null){
			// New records, including the copies appended below, end the loop, so copies are never
			// copied again.
			if(toCopy.isNew())break;
			toBeRemoved.add(toCopy);
			if(!toCopy.toBeDeleted()){
				MboRemote newMember=subject.addAtEnd(2L);					
				String [] attrToCopy= {"member","sequence" };
				newMember.copyValue(toCopy, attrToCopy,attrToCopy,11L);
				newMember.setValue("action",newGroup,11L);
			}
		}
		// Every visited original, deleted or not, is removed from this set, leaving the copies
		// tied to newGroup.
		for(Iterator iter=toBeRemoved.iterator();iter.hasNext();){
			subject.remove((MboRemote)iter.next());
		}
		setLastSequence(0);
		initSequence();

	}
}
