/* Stand-in for the host platform's field class FldToolTransLineCost. */
package psdi.app.tool;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldToolTransLineCost extends MboValueAdapter
{
    public FldToolTransLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
