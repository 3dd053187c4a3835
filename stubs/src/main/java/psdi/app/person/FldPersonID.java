/* Stand-in for the host platform's field class FldPersonID. */
package psdi.app.person;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldPersonID extends MAXTableDomain
{
    /* The value must name a person. */
    public FldPersonID(MboValue mbv)
    {
        super(mbv);
        setRelationship("PERSON", "personid = :" + mbv.getName());
    }
}
