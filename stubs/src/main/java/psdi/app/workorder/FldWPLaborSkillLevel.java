/* Stand-in for the host platform's field class FldWPLaborSkillLevel. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldWPLaborSkillLevel extends MAXTableDomain
{
    public FldWPLaborSkillLevel(MboValue mbv)
    {
        super(mbv);
    }
}
