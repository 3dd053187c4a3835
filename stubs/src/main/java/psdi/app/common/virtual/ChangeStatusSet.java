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
    private MXTransaction appliedIn;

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

    /* Saved on its own or with its owner (the dialog's OK saves the application): once in each transaction, applies each
       changed row to the owner (when it is in the target set and that set has no selection: records selected on the list
       are changed by the dialog's bean) or to every object of the target set, whose warnings go to the owner's set; that
       set then joins the transaction, or is checked again when it is in already, so that what the change touched is written with it.
       The rows are dropped afterwards, also when a change is refused. */
    public void validateTransaction(MXTransaction t) throws MXException, RemoteException
    {
        super.validateTransaction(t);
        if (appliedIn == t)
        {
            return;
        }
        appliedIn = t;
        try
        {
            applyChanged(t);
        }
        finally
        {
            clear();
        }
    }

    private void applyChanged(MXTransaction t) throws MXException, RemoteException
    {
        for (int i = 0; getMbo(i) != null; i++)
        {
            MboRemote row = getMbo(i);
            if (!row.toBeSaved())
            {
                continue;
            }
            MboSetRemote target = getMboIntoSet(row);
            if (getOwner() != null && target == getOwner().getThisMboSet())
            {
                if (target.getSelection().isEmpty())
                {
                    changeMboStatus(getOwner(), row);
                }
            }
            else
            {
                for (int j = 0; target.getMbo(j) != null; j++)
                {
                    changeMboStatus(target.getMbo(j), row);
                }
                if (getOwner() != null)
                {
                    for (MXException warning : ((MboSet) target).getWarnings())
                    {
                        ((MboSet) getOwner().getThisMboSet()).addWarning(warning);
                    }
                }
            }
            if (!t.add(target))
            {
                ((MboSet) target).validateTransaction(t);
            }
        }
    }
}
