/* Stand-in for the host platform's action group member object. */
package psdi.common.action;

import psdi.util.MXException;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class ActionGroup extends Mbo implements ActionGroupRemote
{
    public ActionGroup(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* A new member takes the next sequence of its set. */
    public void add() throws MXException, RemoteException
    {
        if (getThisMboSet() instanceof ActionGroupSet && getMboValueInfoStatic("sequence") != null)
        {
            setValue("sequence", ((ActionGroupSet) getThisMboSet()).nextSequence(), NOCHECKS);
        }
    }
}
