package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of the applies-to field sets (PlusPAppliesToFieldSet, PlusPRPRecordsSet).
 */
public interface PlusPAppliesToFieldSetRemote extends MboSetRemote
{
}
