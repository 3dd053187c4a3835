/* Stand-in for the host platform's field class FldWpToolLineCost. */
package psdi.app.workorder;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldWpToolLineCost extends MboValueAdapter
{
    public FldWpToolLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
