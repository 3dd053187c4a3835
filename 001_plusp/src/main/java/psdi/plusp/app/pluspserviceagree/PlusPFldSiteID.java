/*
 * Validates a site field against active SITE rows and, when a site is picked from the lookup,
 * copies that site's orgid onto the record. On change, it resets dependent fields for applies-to
 * asset and applies-to location records and rebuilds their description. For location records that
 * have an orgid, the site list is narrowed to that organization.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldSiteID extends MAXTableDomain {

    public PlusPFldSiteID(MboValue mbv)
    {
        super(mbv);
        setRelationship("SITE", "siteid = :siteid and active = :yes");
        setListCriteria("active = :yes");
        
        String args1[] = {"siteid"};
        String args2[] = {"siteid"};
        setLookupKeyMapInOrder(args1, args2);
        
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();
        if(mbv == null)
            return;
        Mbo mbo = getMboValue().getMbo();
        if(mbo == null)
            return;
        String mboName = mbo.getName();
        // For asset records, the asset fields are cleared with 11L, flag 8L is moved from
        // assettype to assetnum and set on this field, and only then is the description rebuilt.
        if(mboName.trim().equalsIgnoreCase("PLUSPAPPLASSET"))
        {
            mbo.setValueNull("assettype", 11L);
            mbo.setValueNull("assetnum", 11L);
            mbo.setFieldFlag("assettype", 8L, false);
            mbo.setFieldFlag("assetnum", 8L, true);
            mbv.setFlag(8L, true);
            ((PlusPAppliesToAssetRemote) mbo).setDescription();
        } else
        if(mboName.trim().equalsIgnoreCase("PLUSPAPPLLOC"))
        {
            // The location is cleared with the default modifier, unlike the 11L calls above.
            mbo.setValueNull("location");
            ((PlusPAppliesToLocRemote) mbo).setDescription();
        }
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        // The criteria are rebuilt on each call because the orgid can change between lookups; e.g.
        // a location record with an orgid gets "active = :yes and orgid = :orgid".
        String critria = "active = :yes";
        Mbo mbo = getMboValue().getMbo();
        if(mbo != null)
        {
            String mboName = mbo.getName();
            if(mboName.trim().equalsIgnoreCase("PLUSPAPPLLOC"))
                if(!getMboValue().getMbo().isNull("orgid"))
                    critria = critria.concat(" and orgid = :orgid");
        }
        setListCriteria(critria);
        return super.getList();
    }

    public void setValueFromLookup(MboRemote lookupMbo)
        throws MXException, RemoteException
    {
        super.setValueFromLookup(lookupMbo);
        Mbo mbo = getMboValue().getMbo();
        // The orgid comes from the chosen SITE row, so the record's organization follows the site.
        mbo.setValue("orgid", lookupMbo.getString("orgid"), 11L);
    }

}
