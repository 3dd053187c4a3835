/* Stand-in for the host platform's field class FldChangeStatus. */
package psdi.app.common;

import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValue;

public class FldChangeStatus extends MboValueAdapter
{
    public FldChangeStatus(MboValue mbv)
    {
        super(mbv);
    }
}
