/* Stand-in for the host platform's field class FldWpLaborDisplayRate. */
package psdi.app.workorder;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldWpLaborDisplayRate extends MboValueAdapter
{
    public FldWpLaborDisplayRate(MboValue mbv)
    {
        super(mbv);
    }
}
