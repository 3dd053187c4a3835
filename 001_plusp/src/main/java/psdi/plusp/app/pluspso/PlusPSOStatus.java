/*
 * Holds one status-history row for a sales order. When added under an owner record, it copies the
 * owner's status date, status, order number and GL account, records the current user as the one
 * who made the change, sets HASLD to 1, and then makes the order number, status and org fields
 * read-only.
 */
package psdi.plusp.app.pluspso;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPSOStatus extends Mbo implements PlusPSOStatusRemote
{
    private static final String alwaysReadOnly[] =
        {"SALESORDERNUM","STATUS","ORGID"};
    public PlusPSOStatus(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }
    public void add()  throws MXException,RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if (owner != null) {
            // The values are written without access checks, validation or field actions, so the
            // owner's values are stored exactly as read.
            long flags = NOACCESSCHECK | NOVALIDATION | NOACTION;
            Date statusDate = owner.getDate("statusdate");
            String status = owner.getString("status");
            String salesordernum = owner.getString("salesordernum");
            String changedBy = getUserInfo().getUserName();
            String glAccount = owner.getString("glaccount");
            setValue("CHANGEDATE",statusDate,flags);
            setValue("STATUS",status,flags);
            setValue("SALESORDERNUM",salesordernum,flags);
            setValue("CHANGEBY",changedBy,flags);
            setValue("GLACCOUNT",glAccount,flags);
            setValue("HASLD","1",flags);
            setFieldFlag(alwaysReadOnly,READONLY,true);
        }
    }
}
