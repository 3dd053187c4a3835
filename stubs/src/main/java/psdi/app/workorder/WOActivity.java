/* Stand-in for the host platform's work order activity (task) object. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WOActivity extends WO
{
    public WOActivity(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* An activity added under a work order is its task; one added on its own (the activity application) is not. */
    public void add() throws MXException, RemoteException
    {
        super.add();
        setValue("istask", getOwner() instanceof WO, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
    }
}
