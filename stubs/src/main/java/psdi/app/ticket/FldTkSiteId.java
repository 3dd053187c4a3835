/* Stand-in for the host platform's field class FldTkSiteId. */
package psdi.app.ticket;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldTkSiteId extends MAXTableDomain
{
    public FldTkSiteId(MboValue mbv)
    {
        super(mbv);
    }
}
