/* Stand-in for the host platform's remote view of a related SLA link. */
package psdi.app.sla;

import psdi.mbo.MboRemote;

public interface RelatedSLARemote extends MboRemote
{
}
