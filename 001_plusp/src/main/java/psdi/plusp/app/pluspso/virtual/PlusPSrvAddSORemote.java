package psdi.plusp.app.pluspso.virtual;

import psdi.mbo.NonPersistentMboRemote;

/**
 * Remote interface of PlusPSrvAddSO.
 */
public interface PlusPSrvAddSORemote extends NonPersistentMboRemote
{
}
