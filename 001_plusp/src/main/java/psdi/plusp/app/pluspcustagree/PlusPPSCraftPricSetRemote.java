package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPPSCraftPricSet.
 */
public interface PlusPPSCraftPricSetRemote extends MboSetRemote
{
}
