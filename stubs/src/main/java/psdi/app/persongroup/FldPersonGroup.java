/* Stand-in for the host platform's field class FldPersonGroup. */
package psdi.app.persongroup;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldPersonGroup extends MAXTableDomain
{
    public FldPersonGroup(MboValue mbv)
    {
        super(mbv);
    }
}
