package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldTotalBillPR extends MboValueAdapter
{

    public PlusPFldTotalBillPR(MboValue mbv) throws RemoteException, MXException
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        getMboValue().setValue(getTotalBillPrice(), 11L);
    }

    /**
     * @return the sum of Total Bill Prices for all Work Orders that are
     *         children of the given Work Order
     * @throws RemoteException
     * @throws MXException
     */
    private double getTotalBillPrice() throws MXException, RemoteException
    {
        // The set can include this work order itself. The ISTASK check below leaves it out unless
        // it is a task.
        MboSetRemote woSet = getMboValue().getMbo().getMboSet("$WO_children", "workorder",
            "wonum=:wonum or wonum in (select wonum from workorder where parent=:wonum and istask=:yes and taskid is not null) and siteid=:siteid");
        double totalBillPrice = 0;
        // Stops at the first null from getMbo. An empty set gives 0.
        for (int i = 0;; i++)
        {
            MboRemote wo = woSet.getMbo(i);
            if (wo == null)
                break;
            // get price only if it is a task
            if (wo.getBoolean("ISTASK"))
            {
                // Example: a task with bill prices 100, 50, 0, 25 and 10 adds 185.
                totalBillPrice += wo.getDouble("plusplabbillpr") + wo.getDouble("pluspmatbillpr") + wo.getDouble("pluspsrvbillpr")
                    + wo.getDouble("plusptoolbillpr") + wo.getDouble("pluspfeebillpr");
            }
        }
        return totalBillPrice;
    }

}
