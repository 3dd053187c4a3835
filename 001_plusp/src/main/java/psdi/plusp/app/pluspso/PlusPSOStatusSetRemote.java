package psdi.plusp.app.pluspso;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPSOStatusSet.
 */
public interface PlusPSOStatusSetRemote extends MboSetRemote
{
}
