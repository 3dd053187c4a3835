/* Stand-in for the host platform's remote view of a set of LocSystem objects. */
package psdi.app.location;

import psdi.mbo.MboSetRemote;

public interface LocSystemSetRemote extends MboSetRemote
{
}
