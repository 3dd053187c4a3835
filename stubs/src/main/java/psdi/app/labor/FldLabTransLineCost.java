/* Stand-in for the host platform's field class FldLabTransLineCost. */
package psdi.app.labor;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldLabTransLineCost extends MboValueAdapter
{
    public FldLabTransLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
