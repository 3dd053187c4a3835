/*
 * Validates an asset number against ASSET by site and asset number. When an asset is entered, it
 * clears the record's asset type, clears flag 8 on assettype and sets it on siteid and assetnum,
 * then rebuilds the applies-to asset description. PlusPFldAssetType does the mirror image, so a
 * record carries either an asset or an asset type.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldAssetNum extends MAXTableDomain
{
    public PlusPFldAssetNum(MboValue mbv)
    {
        super(mbv);
        setRelationship("ASSET", "siteid = :siteid and assetnum = :assetnum");
        String[] source = { "siteid", "assetnum" };
        String[] target = { "siteid", "assetnum" };
        // A lookup choice copies siteid and assetnum back together, so the site comes from the
        // chosen asset rather than being typed separately.
        setLookupKeyMapInOrder(target, source);
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mboValue = getMboValue();
        if (!mboValue.isNull())
        {
            MboRemote mbo = mboValue.getMbo();
            mbo.setValueNull("assettype", 11L);
            setRequiredFlag();
            setAssetDescription();
        }
        else
        {
            // Clearing the asset leaves all three flags as they were and only refreshes the
            // description.
            MboRemote mbo = mboValue.getMbo();
            if (mbo.isBasedOn("PLUSPAPPLASSET"))
            {
                ((PlusPAppliesToAssetRemote) mbo).setDescription();
            }
        }
    }

    private void setRequiredFlag() throws RemoteException, MXException
    {
        getMboValue("assettype").setFlag(8L, false);
        getMboValue("siteid").setFlag(8L, true);
        getMboValue().setFlag(8L, true);
    }

    private void setAssetDescription() throws RemoteException, MXException
    {
        MboValue mboValue = getMboValue();
        if (mboValue == null) return;
        MboRemote mbo = mboValue.getMbo();
        if (mbo == null) return;
        if (mbo.isBasedOn("PLUSPAPPLASSET"))
        {
            ((PlusPAppliesToAssetRemote) mbo).setDescription();
        }
    }
}
