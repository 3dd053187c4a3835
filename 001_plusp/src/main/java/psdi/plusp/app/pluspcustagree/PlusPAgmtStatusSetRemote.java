package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAgmtStatusSet.
 */
public interface PlusPAgmtStatusSetRemote extends MboSetRemote
{
}
