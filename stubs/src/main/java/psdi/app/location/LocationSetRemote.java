/* Stand-in for the host platform's remote view of a set of Location objects. */
package psdi.app.location;

import psdi.mbo.MboSetRemote;

public interface LocationSetRemote extends MboSetRemote
{
}
