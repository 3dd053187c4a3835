/* Stand-in for the host platform's field class FldOrganizationID. */
package psdi.app.site;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldOrganizationID extends MAXTableDomain
{
    /**
     * This stub sets no relationship, so organization IDs are checked against no table, unlike the
     * platform's class, which checks them against the organizations.
     */
    public FldOrganizationID(MboValue mbv)
    {
        super(mbv);
    }
}
