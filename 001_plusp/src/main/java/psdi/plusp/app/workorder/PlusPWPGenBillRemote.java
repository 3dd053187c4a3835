package psdi.plusp.app.workorder;

import psdi.mbo.MboRemote;

/**
 * Remote interface of PlusPWPGenBill, a planned fee or charge.
 */
public interface PlusPWPGenBillRemote extends MboRemote
{
}
