/*
 * When the field is initialised, sets it to the summed bill prices of every work order at the same
 * site whose parent is the current work order.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldGRTotalBillPR extends MboValueAdapter
{

    public PlusPFldGRTotalBillPR(MboValue mbv) throws RemoteException, MXException
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        getMboValue().setValue(getGRTotalBillPrice(), 11L);
    }

    /**
     * @return the sum of Total Bill Prices for all Work orders having the given
     *         parent
     * @throws RemoteException
     * @throws MXException
     */
    private double getGRTotalBillPrice() throws MXException, RemoteException
    {
        // The named set binds :wonum and :siteid from the current work order, so only its direct
        // children at that site are read.
        MboSetRemote mbosetremote = getMboValue().getMbo().getMboSet("$EVERYWO",
            "workorder",
            "parent=:wonum and siteid=:siteid");
        int i = 0;
        double totalGRBillPrice = 0;
        // getMbo returns null past the last row, which ends the loop; no children gives 0.
        // Example: children with bill prices 100, 50, 0, 0, 0 and 20, 0, 0, 5, 0 sum to 175.
        for (MboRemote wo = mbosetremote.getMbo(i); wo != null; wo = mbosetremote.getMbo(++i))
        {
            totalGRBillPrice += wo.getDouble("plusplabbillpr") + wo.getDouble("pluspmatbillpr")
                + wo.getDouble("pluspsrvbillpr") + wo.getDouble("plusptoolbillpr") + wo.getDouble("pluspfeebillpr");

        }
        return totalGRBillPrice;
    }

}
