/*
 * Field class for group member actions. When the row's owner three levels up is a response plan,
 * it limits the action list to non-group actions on that plan's object.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.common.action.FldActionGroupAction;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.Translate;
import psdi.util.MXException;

public class PlusPFldActionGroupMember extends FldActionGroupAction {

	public PlusPFldActionGroupMember(MboValue mbv) throws RemoteException, MXException {
		super(mbv);
		// Follows the row's owner, then that owner's owner, then its owner; any null link stops
		// the walk and leaves the list unfiltered.
		MboRemote owner = getMboValue().getMbo().getOwner();
		if (owner != null) {
			owner = owner.getOwner();
			if (owner != null) {
				owner = owner.getOwner();
				if (owner != null && owner.isBasedOn("PLUSPRESPPLAN")) {
					isResponsePlanOwned = true;
					Translate tr = getMboValue().getMbo().getTranslator();
					String type  = tr.toExternalList("ACTIONTYPE", "GROUP"); 
					String objname = owner.getString("objectname");
					setListCriteria("type not in("+type+") and objectname in ('"+objname+"')"); 
				}
			}
		}
	}
	/**
	 * Field initializers run before the constructor body, so the true set above is not
	 * overwritten.
	 */
	boolean isResponsePlanOwned = false;

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		getMboValue().setFlag(8L, true);
	}
}
