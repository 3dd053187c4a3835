/* Stand-in for the host platform's field class FldWOUserCustLoc. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldWOUserCustLoc extends MAXTableDomain
{
    public FldWOUserCustLoc(MboValue mbv)
    {
        super(mbv);
    }
}
