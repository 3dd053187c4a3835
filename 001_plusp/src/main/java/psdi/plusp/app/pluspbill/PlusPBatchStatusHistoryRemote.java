package psdi.plusp.app.pluspbill;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPBatchStatusHistory.
 */
public interface PlusPBatchStatusHistoryRemote extends MboRemote
{
}
