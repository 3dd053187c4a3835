/*
 * Holds an asset type from the ASSETTYPE synonym domain. On every change it clears siteid and
 * assetnum, clears their flag 8 and sets it on the asset type, then rebuilds the applies-to asset
 * description. It is the counterpart of PlusPFldAssetNum, which clears the asset type when an
 * asset is entered.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldAssetType extends SynonymDomain
{
    public PlusPFldAssetType(MboValue mbv)
    {
        super(mbv);
        setDomainId("ASSETTYPE");
    }
    
    private void setRequiredFlag() throws RemoteException
    {
        MboValue mboValue = getMboValue();
        if (mboValue == null) return;
        MboRemote mbo = mboValue.getMbo();
        if (mbo == null) return;
        mbo.setFieldFlag("siteid", 8L, false);
        mbo.setFieldFlag("assetnum", 8L, false);
        mboValue.setFlag(8L, true);
    }
    
    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mboValue = getMboValue();
        if (mboValue == null) return;        
        MboRemote mbo = mboValue.getMbo();
        if (mbo == null) return;
        // These run even when the asset type itself is being cleared, so emptying it also empties
        // the site and asset.
        mbo.setValueNull("siteid", 11L);
        mbo.setValueNull("assetnum", 11L);
        setRequiredFlag();
        setAssetDescription();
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
