package psdi.plusp.app.pluspso;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPSalesOrderSet.
 */
public interface PlusPSalesOrderSetRemote extends MboSetRemote
{
}
