/* Stand-in for the host platform's remote view of a set of SLAAssetLoc objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface SLAAssetLocSetRemote extends MboSetRemote
{
}
