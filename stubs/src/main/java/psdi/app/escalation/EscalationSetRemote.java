/* Stand-in for the host platform's remote view of a set of Escalation objects. */
package psdi.app.escalation;

import psdi.mbo.MboSetRemote;

public interface EscalationSetRemote extends MboSetRemote
{
}
