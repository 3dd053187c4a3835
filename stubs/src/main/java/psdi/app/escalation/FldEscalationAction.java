/* Stand-in for the host platform's field class FldEscalationAction. */
package psdi.app.escalation;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldEscalationAction extends MAXTableDomain
{
    public FldEscalationAction(MboValue mbv)
    {
        super(mbv);
    }
}
