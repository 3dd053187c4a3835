/* Stand-in for the host platform's field class FldCalNum. */
package psdi.app.calendar;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldCalNum extends MAXTableDomain
{
    public FldCalNum(MboValue mbv)
    {
        super(mbv);
    }
}
