/* Stand-in for the host platform's field class FldWpMatLineCost. */
package psdi.app.workorder;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldWpMatLineCost extends MboValueAdapter
{
    public FldWpMatLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
