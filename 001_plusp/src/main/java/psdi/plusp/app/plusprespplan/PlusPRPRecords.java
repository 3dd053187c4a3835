/*
 * Links a response plan to a record it was applied to. When added under an owner, the row stores
 * the owner's super type and the value of its unique key field. Field copies skip OWNERID, so a
 * copied row does not carry over the original owner id.
 */
package psdi.plusp.app.plusprespplan;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPAppliesToFieldRemote;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.util.MXException;

public class PlusPRPRecords extends Mbo implements PlusPAppliesToFieldRemote {

	public PlusPRPRecords(MboSet ms) throws MXException, RemoteException {

		super(ms);
	}

	public void add() throws MXException, RemoteException {
		super.add();
		MboRemote owner = getOwner();
		if (owner != null) {
			setValue("ownertable", PlusPSLAUtil.getSuperType(owner),
					NOACCESSCHECK|NOVALIDATION);
			// The unique key field differs by owner type, so its name is looked up rather than
			// hard-coded.
			String uidName = PlusPSLAUtil.getUniqueKeyFieldName(owner);
			setValue("ownerid", owner.getString(uidName), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
		}
	}

	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,
			MXException {
		if (super.skipCopyField(mvi))
			return true;

		if (!isHashSetLoaded) {
			loadSkipFieldCopyHashSet();
		}
		if (skipFieldCopy.contains(mvi.getName()))
			return true;

		return false;
	}

	protected void loadSkipFieldCopyHashSet() throws MXException,
			RemoteException {
		isHashSetLoaded = true;
		skipFieldCopy.add("OWNERID");

	}

	/**
	 * Shared by all instances and filled on the first skipCopyField call, which sets
	 * isHashSetLoaded.
	 */
	protected static HashSet skipFieldCopy = new HashSet();

	protected static boolean isHashSetLoaded = false;

}
