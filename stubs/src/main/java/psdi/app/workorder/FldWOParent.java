/* Stand-in for the host platform's field class FldWOParent. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldWOParent extends MAXTableDomain
{
    public FldWOParent(MboValue mbv)
    {
        super(mbv);
    }
}
