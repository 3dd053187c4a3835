/*
 * Shared base for rows owned by a service agreement. On add it writes the owner's name and id into
 * ownertable and ownerid, and key propagation from the owner's sanum keeps ownerid current. On
 * init the whole set turns read-only while the owning agreement is active.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusPAppliesToTable extends Mbo {

	public PlusPAppliesToTable(MboSet ms) throws RemoteException {
		super(ms);
	}

	public void add() throws MXException, RemoteException {
		super.add();
		copyForeignKeysFromOwner();
	}
	
	/**
	 * Assumes the owner is a service agreement; getIdField names which owner attribute supplies
	 * the id value.
	 */
	private void copyForeignKeysFromOwner() throws MXException, RemoteException {
		setValue("ownertable", getOwner().getName());
		PlusPServiceAgreementRemote sa = (PlusPServiceAgreementRemote)getOwner();
		setValue("ownerid", sa.getString(sa.getIdField()));
	}
	
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
		if (mvi.getName().equalsIgnoreCase("ownerid")) {
			// ownerid is filled first when adding to parent.
			// So if the child is going to add to an instance of PlusPServiceAgreementRemote
			// it must not be copied from ownerid to sanum
			return true;
		} 
		return super.skipCopyField(mvi);
	}
	
	public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException {
		MboRemote owner = getOwner();
		// Only sanum changes are copied, and only when the owner is a service agreement; other
		// keys are ignored and not passed on to the base method.
		if (owner != null && owner instanceof PlusPServiceAgreementRemote && keyName.equalsIgnoreCase("sanum")) {
			setValue("ownerid", keyValue, 11L);
		}
	}
	
	public void init() throws MXException {
		super.init();
		setReadOnlyIfServiceAgreementIsActive();
	}

	private void setReadOnlyIfServiceAgreementIsActive() {
		// Locks the whole set rather than single fields; remote or framework errors are printed
		// and leave the set editable.
		if (getOwner() instanceof PlusPServiceAgreementRemote) {
			PlusPServiceAgreementRemote servAgree = (PlusPServiceAgreementRemote)getOwner();
			try {
				if (servAgree.isActive()) {
					getThisMboSet().setFlag(MboConstants.READONLY, true);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (MXException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void canDelete() throws MXException, RemoteException {
		super.canDelete();
		MboRemote owner = getOwner();
		// Delete permission defers to the owning agreement through the same isActive(true) call
		// the set's canAdd makes; other owners add no check.
		if (owner instanceof PlusPServiceAgreementRemote) {
			((PlusPServiceAgreementRemote)owner).isActive(true);
		}
	}
}
