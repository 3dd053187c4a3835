/*
 * Status-change set for agreements that builds PlusPAgreeStatus records and picks which agreement
 * records a status change applies to. When rows are selected in the record's set, it opens a fresh
 * PLUSPAGREEMENT set filtered to the record's own ID. Otherwise it returns the set that the owner
 * belongs to.
 */
package psdi.plusp.app.pluspcustagree.virtual;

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

public class PlusPAgreeStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote {
    public PlusPAgreeStatusSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusPAgreeStatus(ms);
    }

    @Override
    protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException {
        MboSetRemote csSet = mbo.getThisMboSet();
        Vector selection = csSet.getSelection();
        // A null selection and an empty selection are both treated as having no selection.
        boolean hasSelection = (selection != null) && !selection.isEmpty();
        MboSetRemote changeSet = null;
        if (hasSelection) {
            changeSet = getMboServer().getMboSet("PLUSPAGREEMENT", getUserInfo());
            // The bind variable takes the given record's own PLUSPAGREEMENTID value, so an ID of
            // 42 yields a where clause that matches only agreement 42.
            SqlFormat sqf = new SqlFormat(mbo, "PLUSPAGREEMENTID=:PLUSPAGREEMENTID");
            changeSet.setWhere(sqf.format());
        } else {
            changeSet = getOwner().getThisMboSet();
        }
        return changeSet;
    }
}
