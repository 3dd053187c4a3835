package psdi.plusp.app.workorder;

import psdi.app.workorder.WPServiceSetRemote;

/**
 * Remote interface of PlusPWPServiceSet.
 */
public interface PlusPWPServiceSetRemote extends WPServiceSetRemote
{
}
