package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPServMUSet.
 */
public interface PlusPServMUSetRemote extends MboSetRemote
{
}
