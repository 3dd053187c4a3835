package psdi.plusp.app.pluspcust;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPCustomerLogSet.
 */
public interface PlusPCustomerLogSetRemote extends MboSetRemote
{
}
