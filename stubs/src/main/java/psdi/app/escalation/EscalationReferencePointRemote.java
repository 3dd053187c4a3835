/* Stand-in for the host platform's remote view of a escalation reference point. */
package psdi.app.escalation;

import psdi.mbo.MboRemote;

public interface EscalationReferencePointRemote extends MboRemote
{
}
