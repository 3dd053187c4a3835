package psdi.plusp.app.pluspbill.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of PlusPNewBillBatchSet.
 */
public interface PlusPNewBillBatchSetRemote extends NonPersistentMboSetRemote
{
}
