/* Stand-in for the host platform's remote view of a planned tool line of a work order. */
package psdi.app.workorder;

import psdi.mbo.MboRemote;

public interface WPToolRemote extends MboRemote
{
}
