/*
 * Holds bill line status-change records and creates each one as a PlusPLineStatus. For the
 * inherited change-status handling, it supplies a newly queried set that contains only the bill
 * line a record points at, owned by that line's own owner.
 */
package psdi.plusp.app.pluspbill.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusPLineStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote
{

    public PlusPLineStatusSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusPLineStatus(ms);
    }

    @Override
    protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException
    {
        // A fresh set of the line's object is fetched and limited to the single line with this
        // record's PLUSPBILLLINEID.
        MboSetRemote changeSet = getMboServer().getMboSet(mbo.getOwner().getName(), getUserInfo());

        // SqlFormat fills :PLUSPBILLLINEID from the record's own field, which add() copied from
        // the owner's unique id. reset() then runs the query with this where clause.
        SqlFormat sqf = new SqlFormat(mbo, "PLUSPBILLLINEID = :PLUSPBILLLINEID");
        changeSet.setWhere(sqf.format());
        changeSet.reset();
        // The new set is given the bill line's owner as its owner, so the line sits under the same
        // parent it was loaded from.
        changeSet.setOwner(mbo.getOwner().getOwner());

        return changeSet;
    }

}
