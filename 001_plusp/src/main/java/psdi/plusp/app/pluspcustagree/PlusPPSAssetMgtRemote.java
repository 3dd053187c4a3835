package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPPSAssetMgt, a line of a price schedule.
 */
public interface PlusPPSAssetMgtRemote extends MboRemote
{
}
