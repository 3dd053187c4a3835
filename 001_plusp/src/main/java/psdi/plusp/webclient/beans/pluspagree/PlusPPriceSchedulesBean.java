/*
 * Data bean whose row adding passes straight to the inherited DataBean behaviour, adding nothing.
 */
package psdi.plusp.webclient.beans.pluspagree;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPPriceSchedulesBean extends DataBean
{
    public PlusPPriceSchedulesBean()
    {
    }

    public int addrow() throws MXException
    {
        return super.addrow();
    }

}
