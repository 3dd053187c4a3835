/* Stand-in for the host platform's field class FldMatUseTransLineCost. */
package psdi.app.inventory;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldMatUseTransLineCost extends MboValueAdapter
{
    public FldMatUseTransLineCost(MboValue mbv)
    {
        super(mbv);
    }
}
