package psdi.plusp.common.action;

import java.rmi.RemoteException;

import psdi.common.action.ActionGroup;
import psdi.common.action.ActionGroupRemote;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/* Action group member that reads its response plan ownership from the owning PlusPActionGroupSet.
 * */
public class PlusPActionGroup extends ActionGroup implements ActionGroupRemote {

	public PlusPActionGroup(MboSet ms) throws MXException, RemoteException {

		super(ms);
	}

	@Override
	/** Override canDelete method from ActionGroup as it throws an exception if 
	* the action is part of any escalation; it should still be deletable from other locations like a response plan.
	**/

	public void canDelete() throws MXException, RemoteException {
		try {
			super.canDelete();
		} catch (MXApplicationException e) {
			// An error from the base check is ignored only when the group belongs to a response plan
			// and it is the escalation action-assigned error. Any other error is rethrown.
			if (!isOwnedByRespPlan() || !(e.getErrorGroup().equalsIgnoreCase("escalation")
					&& e.getErrorKey().equalsIgnoreCase("actionassigned"))) {
				throw e;
			}
		}
		if (isOwnedByRespPlan()) {
			// Runs even when the base check was ignored, so a response plan can still block the
			// delete.
			getRespOwner().isActive(true);
		}

	}

	@Override
	/** To verify that the action is not the only parent of child action groups, 
	  * override the delete method of the action group class. 
	  */
	public void delete(long flags) throws MXException, RemoteException {
		super.delete(flags);
		// Runs after the base delete, so the other escalations sharing this group can get a copy
		// of its members.
		if (isOwnedByRespPlan()) {
			((PlusPActionGroupSet) getThisMboSet()).verifyOtherActionGoups();
		}
	}

	boolean isOwnedByRespPlan() {		
		return ((PlusPActionGroupSet) getThisMboSet()).isPlusPResponsePlan;
	}

	PlusPServiceAgreementRemote getRespOwner() {
		return ((PlusPActionGroupSet) getThisMboSet()).respOwner;
	}

}
