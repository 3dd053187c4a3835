/* Stand-in for the host platform's SLA applied to a record object. */
package psdi.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;
import psdi.util.MXException;

public class SLARecords extends Mbo implements SLARecordsRemote
{
    public SLARecords(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /* A new record names its owner: the owner's base object and unique id. */
    public void add() throws MXException, RemoteException
    {
        Mbo owner = (Mbo) getOwner();
        if (owner != null)
        {
            setValue("ownertable", SLAUtil.getSuperType(owner), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
            setValue("ownerid", owner.getUniqueIDValue(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
    }
}
