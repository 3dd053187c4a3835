/* Stand-in for the host platform's remote view of a SLA commitment. */
package psdi.app.sla;

import psdi.mbo.MboRemote;

public interface SLACommitmentsRemote extends MboRemote
{
}
