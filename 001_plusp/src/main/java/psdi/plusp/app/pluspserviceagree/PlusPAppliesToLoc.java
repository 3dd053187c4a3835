/*
 * Applies-to-location row of a service agreement. On add, the base class copies the owner keys and
 * then systemid is locked. setDescription fills the read-only description from the matching
 * location or, failing that, from the site.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusPAppliesToLoc extends PlusPAppliesToTable implements PlusPAppliesToLocRemote {

	public PlusPAppliesToLoc(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void add() throws MXException, RemoteException {
		super.add();
		setFieldFlag("systemid", MboConstants.READONLY, true);
	}
	
	/**
	 * Unlike the asset version, both the description and the long description come from whichever
	 * record was found, so a row that matches only a site also takes the site's long description.
	 */
	public void setDescription() throws MXException, RemoteException {
		String description = null;
		String longDescription = null;
		MboSetRemote locationSet = getMboSet("$LOCATIONS", "LOCATIONS", "siteid = :siteid and location = :location");
		MboSetRemote siteSet = getMboSet("$SITE", "SITE", "siteid = :siteid");
		MboRemote mbo = null;
		if (!locationSet.isEmpty()) {
			mbo = locationSet.getMbo(0);
		}
		else if (!siteSet.isEmpty()) {
			mbo = siteSet.getMbo(0);
		}
		if (mbo != null) {
			description = mbo.getString("description");
			longDescription = mbo.getString("description_longdescription");
		}
		setFieldFlag("description", MboConstants.READONLY, false);
		setValue("description", description, 11L);
		setValue("description_longdescription", longDescription, 11L);
		setFieldFlag("description", MboConstants.READONLY, true);
	}

}
