package psdi.plusp.app.location;

import psdi.app.location.LocSystemSetRemote;

/**
 * Remote interface of PlusPLocSystemSet.
 */
public interface PlusPLocSystemSetRemote extends LocSystemSetRemote
{
}
