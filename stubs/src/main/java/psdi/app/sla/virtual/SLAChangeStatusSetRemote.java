/* Stand-in for the host platform's remote view of a set of SLAChangeStatus objects. */
package psdi.app.sla.virtual;

import psdi.mbo.MboSetRemote;

public interface SLAChangeStatusSetRemote extends MboSetRemote
{
}
