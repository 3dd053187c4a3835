package psdi.plusp.app.pluspbill;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPBatchStatusHistorySet.
 */
public interface PlusPBatchStatusHistorySetRemote extends MboSetRemote
{
}
