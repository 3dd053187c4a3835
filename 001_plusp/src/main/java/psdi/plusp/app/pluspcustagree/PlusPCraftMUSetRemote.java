package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPCraftMUSet.
 */
public interface PlusPCraftMUSetRemote extends MboSetRemote
{
}
