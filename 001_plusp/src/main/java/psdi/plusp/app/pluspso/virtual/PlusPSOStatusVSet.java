/*
 * Set behind the sales order change-status dialog. It creates PlusPSOStatusV rows, and it tells
 * the inherited change-status handling which set holds the order whose status is changed. When a
 * list selection exists, that set is queried fresh by sales order number. Otherwise the owner's
 * own set is used.
 */
package psdi.plusp.app.pluspso.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusPSOStatusVSet extends ChangeStatusSet implements NonPersistentMboSetRemote
{
    public PlusPSOStatusVSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }
    
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusPSOStatusV(ms);
    }
    
    protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException
    {
        MboSetRemote csSet = mbo.getThisMboSet();
        Vector selection = csSet.getSelection();
        // A null selection and an empty one are both treated as no selection.
        boolean hasSelection = (selection != null && selection.isEmpty() == false);
        MboSetRemote changeSet = null;
        // If a selection has been made, query the sales order matching this record;
        // otherwise change the status through the owner's set
        if (hasSelection)
        {
            changeSet = getMboServer().getMboSet("PLUSPSALESORDER", getUserInfo());
            // The :salesordernum placeholder is filled from the given row's own sales order
            // number, so the query finds that order only.
            SqlFormat sqf = new SqlFormat(mbo, "salesordernum = :salesordernum");
            changeSet.setWhere(sqf.format());
        } else
        {
            changeSet = getOwner().getThisMboSet(); 
        }
        return changeSet;
    }
}
