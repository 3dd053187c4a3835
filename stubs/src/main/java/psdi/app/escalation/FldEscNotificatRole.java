/* Stand-in for the host platform's field class FldEscNotificatRole. */
package psdi.app.escalation;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldEscNotificatRole extends MAXTableDomain
{
    public FldEscNotificatRole(MboValue mbv)
    {
        super(mbv);
    }
}
