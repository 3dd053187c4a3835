package psdi.plusp.app.pluspbill;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPLineStatusHistory.
 */
public interface PlusPLineStatusHistoryRemote extends MboRemote
{
}
