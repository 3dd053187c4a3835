/* Stand-in for the host platform's field class FldMatUseTransItemNum. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldMatUseTransItemNum extends MAXTableDomain
{
    public FldMatUseTransItemNum(MboValue mbv)
    {
        super(mbv);
    }
}
