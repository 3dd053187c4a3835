/*
 * Reuses the commodity description field of the customer agreement package, passing
 * description_longdescription as the only extra argument to the parent constructor.
 */
package psdi.plusp.app.pluspserviceagree;

import psdi.mbo.MboValue;
import psdi.plusp.app.pluspcustagree.PlusPFldCommodityDesc;
import psdi.util.MXException;

public class PlusPFldAppliesToServiceDescription extends PlusPFldCommodityDesc
{
    public PlusPFldAppliesToServiceDescription(MboValue mbv) throws MXException
    {
        super(mbv, "description_longdescription");
    }
}
