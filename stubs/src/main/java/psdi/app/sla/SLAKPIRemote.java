/* Stand-in for the host platform's remote view of a SLA key performance indicator. */
package psdi.app.sla;

import psdi.mbo.MboRemote;

public interface SLAKPIRemote extends MboRemote
{
}
