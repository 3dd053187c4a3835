package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAppliesToServiceSet.
 */
public interface PlusPAppliesToServiceSetRemote extends MboSetRemote
{
}
