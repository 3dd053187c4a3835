package psdi.plusp.app.pluspbill.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of PlusPBillPriceSet.
 */
public interface PlusPBillPriceSetRemote extends NonPersistentMboSetRemote
{
}
