/*
 * Builds the row behind a change-status dialog for a sales order. It is never saved. When added
 * under an owner, it takes the owner's status, order number, org, site and GL account, and stamps
 * both the as-of and change dates with the server's current time. Only the order number and org
 * are then locked, so the status stays editable for the user to choose the new value.
 */
package psdi.plusp.app.pluspso.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPSOStatusV extends NonPersistentMbo  implements NonPersistentMboRemote
{
    private static final String alwaysReadOnly[] =
        {"SALESORDERNUM","ORGID"};
    public PlusPSOStatusV(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }
    public void add()  throws MXException,RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if (owner != null) {
            // Skipping access checks, validation and actions keeps these default writes from
            // triggering field logic.
            long flags = NOACCESSCHECK | NOVALIDATION | NOACTION;
            Date currentDT = MXServer.getMXServer().getDate();
            String status = owner.getString("status");
            String salesordernum  = owner.getString("salesordernum");
            String orgID  = owner.getString("orgid");
            String siteID  = owner.getString("siteid");
            String glAccount  = owner.getString("glaccount");
            setValue("ASOFDATE",currentDT,flags);
            setValue("CHANGEDATE",currentDT,flags);
            setValue("STATUS",status,flags);
            setValue("SALESORDERNUM",salesordernum,flags);
            setValue("ORGID",orgID,flags);
            setValue("SITEID",siteID,flags);
            setValue("GLACCOUNT",glAccount,flags);
            setFieldFlag(alwaysReadOnly,READONLY,true);
        }
    }
}
