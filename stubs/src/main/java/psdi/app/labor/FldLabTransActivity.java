/* Stand-in for the host platform's field class FldLabTransActivity. */
package psdi.app.labor;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldLabTransActivity extends MAXTableDomain
{
    public FldLabTransActivity(MboValue mbv)
    {
        super(mbv);
    }
}
