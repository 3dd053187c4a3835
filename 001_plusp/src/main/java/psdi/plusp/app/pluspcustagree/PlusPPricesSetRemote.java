package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPPricesSet.
 */
public interface PlusPPricesSetRemote extends MboSetRemote
{
}
