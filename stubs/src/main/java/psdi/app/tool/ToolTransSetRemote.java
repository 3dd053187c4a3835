/* Stand-in for the host platform's remote view of a set of ToolTrans objects. */
package psdi.app.tool;

import psdi.mbo.MboSetRemote;

public interface ToolTransSetRemote extends MboSetRemote
{
}
