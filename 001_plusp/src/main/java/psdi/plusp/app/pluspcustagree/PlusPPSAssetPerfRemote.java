package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPPSAssetPerf, a line of a price schedule.
 */
public interface PlusPPSAssetPerfRemote extends MboRemote
{
}
