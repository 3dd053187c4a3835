package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPMatMUSet.
 */
public interface PlusPMatMUSetRemote extends MboSetRemote
{
}
