/* Stand-in for the host platform's field class FldClassStructureHierarchyPath. */
package psdi.app.assetcatalog;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldClassStructureHierarchyPath extends MAXTableDomain
{
    public FldClassStructureHierarchyPath(MboValue mbv)
    {
        super(mbv);
    }
}
