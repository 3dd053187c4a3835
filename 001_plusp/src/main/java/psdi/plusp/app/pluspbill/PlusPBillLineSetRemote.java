package psdi.plusp.app.pluspbill;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPBillLineSet.
 */
public interface PlusPBillLineSetRemote extends MboSetRemote
{
}
