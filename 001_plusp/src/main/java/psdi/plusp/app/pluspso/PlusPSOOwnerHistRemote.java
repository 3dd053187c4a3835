package psdi.plusp.app.pluspso;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPSOOwnerHist.
 */
public interface PlusPSOOwnerHistRemote extends MboRemote
{
}
