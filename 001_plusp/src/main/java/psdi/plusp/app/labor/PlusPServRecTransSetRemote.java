package psdi.plusp.app.labor;

import psdi.app.labor.ServRecTransSetRemote;

/**
 * Remote interface of PlusPServRecTransSet.
 */
public interface PlusPServRecTransSetRemote extends ServRecTransSetRemote
{
}
