/*
 * Non-persistent status-change record that, when added, fills itself from its owner: the current
 * server date, plus the owner's status, agreement, descriptions and ID. It then locks three of
 * those fields read-only. It relies on getOwner() returning a record that has status, AGREEMENT,
 * description, description_longdescription and PLUSPAGREEMENTID attributes.
 */
package psdi.plusp.app.pluspcustagree.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPAgreeStatus extends NonPersistentMbo implements NonPersistentMboRemote {

    public PlusPAgreeStatus(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    /**
     * Fields set read-only at the end of add: the agreement, the as-of date and the status copied
     * from the owner.
     */
    private static final String attrs[] = { "AGREEMENT", "ASOFDATE", "AGREESTATUS" };

    public void add() throws MXException, RemoteException {
        super.add();
        // The server's date is used, so the as-of date follows the server clock and not the
        // client's.
        Date currentDT = MXServer.getMXServer().getDate();
        // These flags skip access checks, validation and field actions, so copying the owner's
        // values raises no side effects or errors on read-only fields.
        setValue("AsOfDate", currentDT, MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setValue("AGREESTATUS", getOwner().getString("status"),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setValue("AGREEMENT", getOwner().getString("AGREEMENT"),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setValue("description", getOwner().getString("description"),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setValue("description_longdescription", getOwner().getString("description_longdescription"),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setValue("PLUSPAGREEMENTID", getOwner().getLong("PLUSPAGREEMENTID"),
                MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION_AND_ACTION);
        setFieldFlag(attrs, MboConstants.READONLY, true);
    }

}
