package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPAgmtStatus.
 */
public interface PlusPAgmtStatusRemote extends MboRemote
{
}
