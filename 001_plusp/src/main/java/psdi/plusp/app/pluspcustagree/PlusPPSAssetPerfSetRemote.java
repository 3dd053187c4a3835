package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPPSAssetPerfSet.
 */
public interface PlusPPSAssetPerfSetRemote extends MboSetRemote
{
}
