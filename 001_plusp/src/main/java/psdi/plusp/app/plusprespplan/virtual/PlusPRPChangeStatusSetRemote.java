package psdi.plusp.app.plusprespplan.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of PlusPRPChangeStatusSet.
 */
public interface PlusPRPChangeStatusSetRemote extends NonPersistentMboSetRemote
{
}
