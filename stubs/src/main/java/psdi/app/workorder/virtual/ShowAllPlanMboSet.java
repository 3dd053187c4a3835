/* Stand-in for the host platform's virtual set showing the lines of a work order and of its child work orders. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;

public class ShowAllPlanMboSet extends ShowPlanMboSet
{
    public ShowAllPlanMboSet(MboRemote owner, String name, String relationship) throws RemoteException
    {
        super(owner, relationship, true);
    }
}
