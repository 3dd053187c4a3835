package psdi.plusp.app.location.virtual;

import psdi.mbo.NonPersistentMboRemote;

/**
 * Remote interface of PlusPSrvAddStreet.
 */
public interface PlusPSrvAddStreetRemote extends NonPersistentMboRemote
{
}
