/* Stand-in for the host platform's field class FldSiteID. */
package psdi.app.site;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldSiteID extends MAXTableDomain
{
    /**
     * This stub sets no relationship, so site IDs are checked against no table, unlike the
     * platform's class, which checks them against the sites.
     */
    public FldSiteID(MboValue mbv)
    {
        super(mbv);
    }
}
