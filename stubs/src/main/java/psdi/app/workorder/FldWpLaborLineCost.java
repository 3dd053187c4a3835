/* Stand-in for the host platform's field class FldWpLaborLineCost. */
package psdi.app.workorder;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldWpLaborLineCost extends MboValueAdapter
{
    public FldWpLaborLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
