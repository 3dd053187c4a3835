/* Stand-in for the host platform's virtual set showing the actual transaction lines of a work order. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;

public class ShowActualMboSet extends ShowPlanMboSet
{
    public ShowActualMboSet(MboRemote owner, String name, String relationship) throws RemoteException
    {
        super(owner, name, relationship);
    }
}
