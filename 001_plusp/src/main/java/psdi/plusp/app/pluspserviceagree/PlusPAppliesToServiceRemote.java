package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPAppliesToService, a service an agreement applies to.
 */
public interface PlusPAppliesToServiceRemote extends MboRemote
{
}
