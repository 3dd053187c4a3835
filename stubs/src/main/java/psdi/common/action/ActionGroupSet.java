/* Stand-in for the host platform's set of action group member objects. */
package psdi.common.action;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ActionGroupSet extends MboSet
{
    public ActionGroupSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new ActionGroup(ms);
    }

    private int lastSequence;

    private boolean sequenceRead;

    /* Starts the sequence numbering after the highest sequence in the set. */
    public void initSequence() throws MXException, RemoteException
    {
        sequenceRead = true;
        for (int i = 0; getMbo(i) != null; i++)
        {
            lastSequence = Math.max(lastSequence, getMbo(i).getInt("sequence"));
        }
    }

    public void setLastSequence(int sequence)
    {
        lastSequence = sequence;
    }

    /* The first new member is numbered after the members read from the database. */
    int nextSequence() throws MXException, RemoteException
    {
        if (!sequenceRead)
        {
            initSequence();
        }
        return ++lastSequence;
    }
}
