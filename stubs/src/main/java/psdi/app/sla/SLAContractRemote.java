/* Stand-in for the host platform's remote view of a SLA contract link. */
package psdi.app.sla;

import psdi.mbo.MboRemote;

public interface SLAContractRemote extends MboRemote
{
}
