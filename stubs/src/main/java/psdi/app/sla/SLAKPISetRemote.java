/* Stand-in for the host platform's remote view of a set of SLAKPI objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface SLAKPISetRemote extends MboSetRemote
{
}
