package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPAppliesToCondSet.
 */
public interface PlusPAppliesToCondSetRemote extends MboSetRemote
{
}
