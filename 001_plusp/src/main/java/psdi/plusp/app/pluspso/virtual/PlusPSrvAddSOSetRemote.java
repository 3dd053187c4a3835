package psdi.plusp.app.pluspso.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of PlusPSrvAddSOSet.
 */
public interface PlusPSrvAddSOSetRemote extends NonPersistentMboSetRemote
{
}
