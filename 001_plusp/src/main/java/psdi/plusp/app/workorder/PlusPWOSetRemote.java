package psdi.plusp.app.workorder;

import psdi.app.workorder.WOSetRemote;

/**
 * Remote interface shared by the work order, activity, change and release set classes.
 */
public interface PlusPWOSetRemote extends WOSetRemote
{
}
