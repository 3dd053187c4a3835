package psdi.plusp.app.pluspso;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPSOOwnerHistSet.
 */
public interface PlusPSOOwnerHistSetRemote extends MboSetRemote
{
}
