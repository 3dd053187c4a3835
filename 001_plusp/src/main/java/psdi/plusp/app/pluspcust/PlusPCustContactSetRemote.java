package psdi.plusp.app.pluspcust;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPCustContactSet.
 */
public interface PlusPCustContactSetRemote extends MboSetRemote
{
}
