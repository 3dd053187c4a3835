package psdi.plusp.app.pluspbill.virtual;

import psdi.mbo.NonPersistentMboRemote;

/**
 * Remote interface of PlusPNewBillBatch.
 */
public interface PlusPNewBillBatchRemote extends NonPersistentMboRemote
{
}
