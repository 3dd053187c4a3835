/* Stand-in for the host platform's remote view of a set of WPService objects. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WPServiceSetRemote extends MboSetRemote
{
}
