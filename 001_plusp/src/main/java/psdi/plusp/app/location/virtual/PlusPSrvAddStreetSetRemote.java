package psdi.plusp.app.location.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of PlusPSrvAddStreetSet.
 */
public interface PlusPSrvAddStreetSetRemote extends NonPersistentMboSetRemote
{
}
