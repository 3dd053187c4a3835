package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboRemote;

/**
 * Remote interface of the applies-to field records (PlusPAppliesToField, PlusPRPRecords).
 */
public interface PlusPAppliesToFieldRemote extends MboRemote
{
}
