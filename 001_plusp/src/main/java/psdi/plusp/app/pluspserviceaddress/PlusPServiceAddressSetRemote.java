package psdi.plusp.app.pluspserviceaddress;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPServiceAddressSet.
 */
public interface PlusPServiceAddressSetRemote extends MboSetRemote
{
}
