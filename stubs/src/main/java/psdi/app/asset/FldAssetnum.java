/* Stand-in for the host platform's field class FldAssetnum. */
package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class FldAssetnum extends MAXTableDomain
{
    public FldAssetnum(MboValue mbv)
    {
        this(mbv, null);
    }

    public FldAssetnum(MboValue mbv, String criteriaName)
    {
        this(mbv, criteriaName, "siteid");
    }

    /* The asset number must name an asset of the site held in the given attribute. */
    public FldAssetnum(MboValue mbv, String criteriaName, String siteAttribute)
    {
        super(mbv);
        setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :" + siteAttribute);
    }
}
