/* Stand-in for the host platform's field class FldEscNotificatTemplId. */
package psdi.app.escalation;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldEscNotificatTemplId extends MAXTableDomain
{
    public FldEscNotificatTemplId(MboValue mbv)
    {
        super(mbv);
    }
}
