/* Stand-in for the host platform's field class FldRelatedSLAChildSLANum. */
package psdi.app.sla;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldRelatedSLAChildSLANum extends MAXTableDomain
{
    public FldRelatedSLAChildSLANum(MboValue mbv)
    {
        super(mbv);
    }
}
