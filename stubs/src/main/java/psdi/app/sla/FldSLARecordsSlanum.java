/* Stand-in for the host platform's field class FldSLARecordsSlanum. */
package psdi.app.sla;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldSLARecordsSlanum extends MAXTableDomain
{
    public FldSLARecordsSlanum(MboValue mbv)
    {
        super(mbv);
    }
}
