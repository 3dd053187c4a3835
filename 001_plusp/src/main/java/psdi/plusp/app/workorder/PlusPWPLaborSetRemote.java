package psdi.plusp.app.workorder;

import psdi.app.workorder.WPLaborSetRemote;

/**
 * Remote interface of PlusPWPLaborSet.
 */
public interface PlusPWPLaborSetRemote extends WPLaborSetRemote
{
}
