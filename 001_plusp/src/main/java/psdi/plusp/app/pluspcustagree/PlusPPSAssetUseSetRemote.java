package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPPSAssetUseSet.
 */
public interface PlusPPSAssetUseSetRemote extends MboSetRemote
{
}
