package psdi.plusp.app.pluspbill.virtual;

import psdi.mbo.NonPersistentMboRemote;

/**
 * Remote interface of PlusPBillPrice.
 */
public interface PlusPBillPriceRemote extends NonPersistentMboRemote
{
}
