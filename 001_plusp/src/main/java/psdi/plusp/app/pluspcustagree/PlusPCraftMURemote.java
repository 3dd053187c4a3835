package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPCraftMU, a line of a price schedule.
 */
public interface PlusPCraftMURemote extends MboRemote
{
}
