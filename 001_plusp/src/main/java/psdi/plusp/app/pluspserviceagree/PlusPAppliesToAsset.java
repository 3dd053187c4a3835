/*
 * Keeps an applies-to-asset row in step with its owning service agreement and its asset. Init runs
 * the base locking and then enableFields, setDescription fills the read-only description from the
 * asset or the asset type, and appValidate requires an asset or an asset type before the row is
 * saved.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPAppliesToAsset extends PlusPAppliesToTable implements PlusPAppliesToAssetRemote {

	public PlusPAppliesToAsset(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	public void init() throws MXException {
		super.init();
		enableFields(null);
	}
	
	/**
	 * Returns early when there is no owner or the owner is inactive. Otherwise it locks each
	 * persistent non-key attribute and the description of the first related APPLIESASSET record,
	 * printing but not rethrowing errors from that last step.
	 */
	public void enableFields(String prevStatus) throws MXException {
		MboRemote responsePlan = getOwner();
		boolean serviceAgreementIsActive = false;
		if (responsePlan == null) {
			return;
		}
		try {
			serviceAgreementIsActive = ((PlusPServiceAgreementRemote)responsePlan).isActive();
		} catch (RemoteException e1) {
			throw new MXApplicationException("system", "remoteexception");
		}
		if (!serviceAgreementIsActive) {
			return;
		}
		List nonAffected = new ArrayList();
		Iterator it = this.getMboSetInfo().getAttributes();
		while(it.hasNext()) {
			MboValueInfo attributeInfo = (MboValueInfo) it.next();
			if (!attributeInfo.isKey() && attributeInfo.isPersistent()) {
				if (!nonAffected.contains(attributeInfo.getAttributeName().toUpperCase())) {
					// The flag value is always true here, because an inactive agreement returned
					// above.
					setFieldFlag(attributeInfo.getAttributeName(), READONLY, serviceAgreementIsActive);
				}
			}
		}
		try {
			MboSetRemote assetSet = getMboSet("APPLIESASSET");
			if (assetSet != null) {
				MboRemote asset = assetSet.moveFirst();
				if (asset != null) {
					asset.setFieldFlag("description", Mbo.READONLY, true);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (MXException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * An asset found by assetnum and siteid wins. Only when no asset exists does the ASSETTYPE
	 * synonym matching assettype supply the description, and the long description is then left
	 * null. When neither is found, both fields are cleared.
	 */
	public void setDescription() throws MXException, RemoteException {
		String description = null;
		String longDescription = null;
		MboSetRemote assetSet = getMboSet("$ASSET", "ASSET", "assetnum = :assetnum and siteid = :siteid");
		MboSetRemote assetTypeSet = getMboSet("$ASSETTYPE", "SYNONYMDOMAIN", "domainid = 'ASSETTYPE' and maxvalue = :assettype");
		MboRemote mbo = null;
		if (!assetSet.isEmpty()) {
			mbo = assetSet.getMbo(0);
			if (mbo != null) {
				longDescription = mbo.getString("description_longdescription");			
			}
		}
		else if (!assetTypeSet.isEmpty()) {
			mbo = assetTypeSet.getMbo(0);
		}
		if (mbo != null) {
			description = mbo.getString("description");
		}
		// The field stays read-only for users, so the lock is lifted only long enough to write the
		// looked-up values.
		setFieldFlag("description", MboConstants.READONLY, false);
		setValue("description", description, 11L);
		setValue("description_longdescription", longDescription, 11L);
		setFieldFlag("description", MboConstants.READONLY, true);
	}
	
	public void appValidate() throws MXException, RemoteException {
		super.appValidate();
		if (getMboValue("assetType").isNull() && getMboValue("assetNum").isNull()) {
			throw new MXApplicationException("pluspagree", "requiresAssetOrType");
		}
		// Include children is accepted only with an asset number, not with an asset type alone.
		if (getMboValue("assetNum").isNull() && getMboValue("includechildren").getBoolean()) {
			throw new MXApplicationException("pluspservprov", "noAssetForIncludeChildren");
		}
	}

}
