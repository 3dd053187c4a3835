/* Stand-in for the host platform's field class FldLocation. */
package psdi.app.location;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldLocation extends MAXTableDomain
{
    /* The location must be one of the site of the field's object. */
    public FldLocation(MboValue mbv)
    {
        super(mbv);
        setRelationship("LOCATIONS", "location = :" + mbv.getName() + " and siteid = :siteid");
    }
}
