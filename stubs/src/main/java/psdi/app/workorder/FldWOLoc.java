/* Stand-in for the host platform's field class FldWOLoc. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldWOLoc extends MAXTableDomain
{
    public FldWOLoc(MboValue mbv)
    {
        super(mbv);
    }
}
