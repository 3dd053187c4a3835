package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAppliesToAssetSet.
 */
public interface PlusPAppliesToAssetSetRemote extends MboSetRemote
{
}
