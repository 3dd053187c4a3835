/* Stand-in for the host platform's field class FldTKLoc. */
package psdi.app.ticket;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldTKLoc extends MAXTableDomain
{
    public FldTKLoc(MboValue mbv)
    {
        super(mbv);
    }
}
