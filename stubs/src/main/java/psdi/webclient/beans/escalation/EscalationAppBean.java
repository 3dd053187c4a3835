/* Stand-in for the host platform's web UI application bean of escalations. */
package psdi.webclient.beans.escalation;

import psdi.webclient.system.beans.AppBean;

public class EscalationAppBean extends AppBean
{
}
