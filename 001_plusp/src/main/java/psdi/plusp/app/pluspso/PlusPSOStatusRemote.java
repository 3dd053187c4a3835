package psdi.plusp.app.pluspso;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPSOStatus.
 */
public interface PlusPSOStatusRemote extends MboRemote
{
}
