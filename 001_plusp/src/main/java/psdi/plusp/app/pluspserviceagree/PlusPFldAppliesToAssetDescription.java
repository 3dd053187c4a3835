/*
 * Keeps the asset description current by calling the row's setDescription after the base class
 * initializes, acts on, or validates this field.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldAppliesToAssetDescription extends MAXTableDomain {

	public PlusPFldAppliesToAssetDescription(MboValue mbv) {
		super(mbv);
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		setDescription();
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
		setDescription();
	}
	
	public void validate() throws MXException, RemoteException {
		super.validate();
		setDescription();
	}
	
	/**
	 * Does nothing when there is no value or row, and only PLUSPAPPLASSET rows get the description
	 * lookup.
	 */
	private void setDescription() throws RemoteException, MXException {
		MboValue mboValue = getMboValue();
		if (mboValue == null) {
			return;
		}
		MboRemote mbo = mboValue.getMbo();
		if (mbo == null) {
			return;
		}
		if (mbo.isBasedOn("PLUSPAPPLASSET")) {
			((PlusPAppliesToAssetRemote)mbo).setDescription();
		}
	}

}
