package psdi.plusp.app.workorder;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface of PlusPWPGenBillSet.
 */
public interface PlusPWPGenBillSetRemote extends MboSetRemote
{
}
