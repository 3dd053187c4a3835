/* Stand-in for the host platform's field class FldRelatedSLAParentSLANum. */
package psdi.app.sla;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldRelatedSLAParentSLANum extends MAXTableDomain
{
    public FldRelatedSLAParentSLANum(MboValue mbv)
    {
        super(mbv);
    }
}
