/* Stand-in for the host platform's remote view of a set of WO objects. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WOSetRemote extends MboSetRemote
{
}
