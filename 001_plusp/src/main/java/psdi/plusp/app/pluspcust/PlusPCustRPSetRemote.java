package psdi.plusp.app.pluspcust;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPCustRPSet.
 */
public interface PlusPCustRPSetRemote extends MboSetRemote
{
}
