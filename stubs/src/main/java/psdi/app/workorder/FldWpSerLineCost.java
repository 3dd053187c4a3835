/* Stand-in for the host platform's field class FldWpSerLineCost. */
package psdi.app.workorder;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldWpSerLineCost extends MboValueAdapter
{
    public FldWpSerLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
