/* Stand-in for the host platform's field class FldLocation. */
package psdi.app.location;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldLocation extends MAXTableDomain
{
    public FldLocation(MboValue mbv)
    {
        super(mbv);
    }
}
