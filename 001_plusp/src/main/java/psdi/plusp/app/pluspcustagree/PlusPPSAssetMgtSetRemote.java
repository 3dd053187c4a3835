package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPPSAssetMgtSet.
 */
public interface PlusPPSAssetMgtSetRemote extends MboSetRemote
{
}
