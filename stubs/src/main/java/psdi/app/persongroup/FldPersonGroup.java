/* Stand-in for the host platform's field class FldPersonGroup. */
package psdi.app.persongroup;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldPersonGroup extends MAXTableDomain
{
    /* The value must name a person group. */
    public FldPersonGroup(MboValue mbv)
    {
        super(mbv);
        setRelationship("PERSONGROUP", "persongroup = :" + mbv.getName());
    }
}
