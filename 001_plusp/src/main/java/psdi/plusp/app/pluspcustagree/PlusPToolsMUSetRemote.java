package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPToolsMUSet.
 */
public interface PlusPToolsMUSetRemote extends MboSetRemote
{
}
