package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPPSAssetUse, a line of a price schedule.
 */
public interface PlusPPSAssetUseRemote extends MboRemote
{
}
