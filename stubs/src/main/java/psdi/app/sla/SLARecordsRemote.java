/* Stand-in for the host platform's remote view of a SLA applied to a record. */
package psdi.app.sla;

import psdi.mbo.MboRemote;

public interface SLARecordsRemote extends MboRemote
{
}
