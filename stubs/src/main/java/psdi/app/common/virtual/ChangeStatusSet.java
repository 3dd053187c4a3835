/* Stand-in for the host platform's change-status dialog set: each row (status, date, memo) is applied to the objects of getMboIntoSet on save. */
package psdi.app.common.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

public class ChangeStatusSet extends NonPersistentMboSet
{
    public ChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    /* The set holding the objects to change: by default the owner's set. */
    protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException
    {
        return getOwner().getThisMboSet();
    }

    protected void changeMboStatus(MboRemote theMbo, MboRemote statusChangeMbo) throws MXException, RemoteException
    {
        String dateField = statusChangeMbo.getMboValueInfoStatic("asofdate") != null ? "asofdate" : "changedate";
        ((StatefulMboRemote) theMbo).changeStatus(statusChangeMbo.getString("status"), statusChangeMbo.getDate(dateField),
                statusChangeMbo.getString("memo"));
    }

    /* Applies each row to the owner (when it is in the target set) or to every object of the target set; returns those sets. */
    private java.util.List<MboSetRemote> apply() throws MXException, RemoteException
    {
        java.util.List<MboSetRemote> targets = new java.util.ArrayList<>();
        for (int i = 0; getMbo(i) != null; i++)
        {
            MboRemote row = getMbo(i);
            MboSetRemote target = getMboIntoSet(row);
            if (getOwner() != null && target == getOwner().getThisMboSet())
            {
                changeMboStatus(getOwner(), row);
            }
            else
            {
                for (int j = 0; target.getMbo(j) != null; j++)
                {
                    changeMboStatus(target.getMbo(j), row);
                }
            }
            targets.add(target);
        }
        return targets;
    }

    /* The rows are applied once: they are dropped afterwards, also when a change is refused. */
    private java.util.List<MboSetRemote> applyOnce() throws MXException, RemoteException
    {
        try
        {
            return apply();
        }
        finally
        {
            clear();
        }
    }

    /* Saving the dialog applies its rows and saves the changed sets. */
    public void save(long accessModifier) throws MXException, RemoteException
    {
        for (MboSetRemote target : applyOnce())
        {
            target.save();
        }
    }

    /* Saved with its owner (whose set saves this related set): the rows are applied in that transaction, which the
       changed sets join. */
    public void validateTransaction(MXTransaction txn) throws MXException, RemoteException
    {
        super.validateTransaction(txn);
        for (MboSetRemote target : applyOnce())
        {
            txn.add(target);
            ((MboSet) target).validateTransaction(txn);
        }
    }
}
