/* Stand-in for the host platform's remote view of a set of EscalationReferencePoint objects. */
package psdi.app.escalation;

import psdi.mbo.MboSetRemote;

public interface EscalationReferencePointSetRemote extends MboSetRemote
{
}
