package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAppliesToLocSet.
 */
public interface PlusPAppliesToLocSetRemote extends MboSetRemote
{
}
