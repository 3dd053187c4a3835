package psdi.plusp.app.workorder;

import psdi.app.workorder.WPToolSetRemote;

/**
 * Remote interface of PlusPWPToolSet.
 */
public interface PlusPWPToolSetRemote extends WPToolSetRemote
{
}
