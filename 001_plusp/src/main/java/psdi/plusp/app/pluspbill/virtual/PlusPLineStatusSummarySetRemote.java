package psdi.plusp.app.pluspbill.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of PlusPLineStatusSummarySet.
 */
public interface PlusPLineStatusSummarySetRemote extends NonPersistentMboSetRemote
{
}
