/*
 * Non-persistent revision record whose agreement and revisionnum fields are read-only from init
 * onward. On add it copies the agreement code from its owning agreement and takes the next
 * revision number from getNewRevisionNumber.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreement;
import psdi.util.MXException;

public class PlusPRevision extends NonPersistentMbo implements NonPersistentMboRemote {
    public PlusPRevision(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    @Override
    public void init() throws MXException {
        String alwaysReadOnly[] = { "agreement", "revisionnum" };
        setFieldFlag(alwaysReadOnly, MboConstants.READONLY, true);
    }

    public void add() throws MXException, RemoteException {
        super.add();
        // A null owner casts without error and is handled below; an owner that is not a
        // PlusPAgreement throws ClassCastException here.
        PlusPAgreement agmt = (PlusPAgreement) getOwner();
        if (agmt == null) {
            // With no owner, the record keeps only what super.add set.
            return;
        }
        setValue("agreement", agmt.getString("agreement"),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setValue("revisionnum", agmt.getNewRevisionNumber(),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
    }
}
