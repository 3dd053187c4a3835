/* Stand-in for the host platform's field class FldShiftNum. */
package psdi.app.calendar;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldShiftNum extends MAXTableDomain
{
    public FldShiftNum(MboValue mbv)
    {
        super(mbv);
    }
}
