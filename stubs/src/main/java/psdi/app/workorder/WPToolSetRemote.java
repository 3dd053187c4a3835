/* Stand-in for the host platform's remote view of a set of WPTool objects. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WPToolSetRemote extends MboSetRemote
{
}
