package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPPSCraftPric, a line of a price schedule.
 */
public interface PlusPPSCraftPricRemote extends MboRemote
{
}
