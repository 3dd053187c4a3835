/* Stand-in for the host platform's field class FldPersonID. */
package psdi.app.person;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldPersonID extends MAXTableDomain
{
    public FldPersonID(MboValue mbv)
    {
        super(mbv);
    }
}
