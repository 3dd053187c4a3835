/* Stand-in for the host platform's remote view of a planned service line of a work order. */
package psdi.app.workorder;

import psdi.mbo.MboRemote;

public interface WPServiceRemote extends MboRemote
{
}
