/* Stand-in for the host platform's remote view of a set of EscalationNotification objects. */
package psdi.app.escalation;

import psdi.mbo.MboSetRemote;

public interface EscalationNotificationSetRemote extends MboSetRemote
{
}
