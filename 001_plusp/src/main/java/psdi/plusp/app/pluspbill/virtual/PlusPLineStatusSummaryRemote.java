package psdi.plusp.app.pluspbill.virtual;

import psdi.mbo.NonPersistentMboRemote;

/**
 * Remote interface of PlusPLineStatusSummary.
 */
public interface PlusPLineStatusSummaryRemote extends NonPersistentMboRemote
{
}
