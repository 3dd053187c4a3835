package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPPrices.
 */
public interface PlusPPricesRemote extends MboRemote
{
}
