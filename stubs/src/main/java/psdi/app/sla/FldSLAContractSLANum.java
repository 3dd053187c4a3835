/* Stand-in for the host platform's field class FldSLAContractSLANum. */
package psdi.app.sla;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldSLAContractSLANum extends MAXTableDomain
{
    public FldSLAContractSLANum(MboValue mbv)
    {
        super(mbv);
    }
}
