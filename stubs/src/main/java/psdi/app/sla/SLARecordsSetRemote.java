/* Stand-in for the host platform's remote view of a set of SLARecords objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface SLARecordsSetRemote extends MboSetRemote
{
}
