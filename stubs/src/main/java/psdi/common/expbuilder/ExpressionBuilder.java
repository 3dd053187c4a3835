/* Stand-in for the host platform's expression builder record: the SQL condition (usersql) built in the builder dialog. */
package psdi.common.expbuilder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMbo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class ExpressionBuilder extends NonPersistentMbo
{
    public ExpressionBuilder(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /*
     * The condition must select rows of the object it is written for: the owner's objectname (an escalation's, for
     * example), else the owner's own object. A condition the database refuses ends in system/sql. With no owner there
     * is no object to check it against.
     */
    public void validateExpression() throws MXException, RemoteException
    {
        Mbo owner = (Mbo) getOwner();
        if (owner == null)
            return;
        String object = owner.getMboValueInfoStatic("objectname") != null ? owner.getString("objectname") : owner.getName();
        MboSetRemote rows = MXServer.getMXServer().getMboSet(object, getUserInfo());
        rows.setWhere(getString("usersql"));
        rows.isEmpty();
    }
}
