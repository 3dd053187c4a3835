package psdi.plusp.app.pluspbill;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPLineStatusHistorySet.
 */
public interface PlusPLineStatusHistorySetRemote extends MboSetRemote
{
}
