/* Stand-in for the host platform's field class FldClassStructureId: the value must be a classification (CLASSSTRUCTURE). */
package psdi.app.assetcatalog;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldClassStructureId extends MAXTableDomain
{
    public FldClassStructureId(MboValue mbv)
    {
        super(mbv);
        setRelationship("CLASSSTRUCTURE", "classstructureid = :" + mbv.getName());
    }
}
