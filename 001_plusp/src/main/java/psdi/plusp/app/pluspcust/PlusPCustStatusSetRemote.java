package psdi.plusp.app.pluspcust;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPCustStatusSet.
 */
public interface PlusPCustStatusSetRemote extends MboSetRemote
{
}
