/* Stand-in for the host platform's field class FldWPLaborCraft. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldWPLaborCraft extends MAXTableDomain
{
    public FldWPLaborCraft(MboValue mbv)
    {
        super(mbv);
    }
}
