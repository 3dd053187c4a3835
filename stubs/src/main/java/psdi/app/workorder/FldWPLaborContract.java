/* Stand-in for the host platform's field class FldWPLaborContract. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldWPLaborContract extends MAXTableDomain
{
    public FldWPLaborContract(MboValue mbv)
    {
        super(mbv);
    }
}
