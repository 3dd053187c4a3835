/* Stand-in for the host platform's remote view of a set of SLA objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface SLASetRemote extends MboSetRemote
{
}
