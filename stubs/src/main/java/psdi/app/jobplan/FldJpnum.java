/* Stand-in for the host platform's field class FldJpnum. */
package psdi.app.jobplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldJpnum extends MAXTableDomain
{
    public FldJpnum(MboValue mbv)
    {
        super(mbv);
    }
}
