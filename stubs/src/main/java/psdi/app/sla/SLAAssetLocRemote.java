/* Stand-in for the host platform's remote view of a SLA asset/location line. */
package psdi.app.sla;

import psdi.mbo.MboRemote;

public interface SLAAssetLocRemote extends MboRemote
{
}
