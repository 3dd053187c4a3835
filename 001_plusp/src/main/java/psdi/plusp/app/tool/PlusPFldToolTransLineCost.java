/*
 * When the tool transaction's line cost field action runs, the inherited action runs first and
 * then the owning record recalculates its actual tool price from its work order's price schedule.
 */
package psdi.plusp.app.tool;

import java.rmi.RemoteException;

import psdi.app.tool.FldToolTransLineCost;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Field Action override to call updateActualToolPrice on ToolTrans.
 */

public class PlusPFldToolTransLineCost extends FldToolTransLineCost
{
    public PlusPFldToolTransLineCost(MboValue mbv) throws MXException
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        // Update actual tool price
        MboValue thisValue = getMboValue();
        // The cast needs the owning record to be a PlusPToolTrans; any other Mbo type makes it
        // throw ClassCastException.
        PlusPToolTrans toolTran = (PlusPToolTrans) thisValue.getMbo();
        toolTran.updateActualToolPrice();
    }
}
