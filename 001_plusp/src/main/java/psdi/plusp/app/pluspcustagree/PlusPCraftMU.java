/*
 * Holds the business logic for a craft price row under an agreement price schedule. add() copies
 * the schedule, org, agreement, revision and sanum keys from the owner. init() and
 * fieldAccessForStatus() switch the read-only flag (7L): vendor follows extlabor, and the key
 * fields follow the owner's status. save() stamps the owner's changeby and changedate. Duplication
 * skips the row id, agreement and sanum.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;

/**
 * This class is responsible for doing added business logic during add, save,
 * and validation periods
 */
public class PlusPCraftMU extends PlusPPriceSchedRevDup implements MboConstants, PlusPCraftMURemote {
	
    public PlusPCraftMU(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    /**
     * Set vendor READONLY flag based on external labor
     */
    public void init() throws MXException {
        super.init();

        try {
            boolean external;

            // A null extlabor counts as internal labor, so vendor stays read-only until extlabor
            // is set true.
            if (isNull("extlabor")) {
                external = false;
            } else {
                external = getBoolean("extlabor");
            }

            setFieldFlag("vendor", 7L, !external);
        } catch (RemoteException e) {
            throw new MXApplicationException("system", "remoteexception");
        }
    }

    /**
     * Make fields ReadOnly based on Status
     */
    public void fieldAccessForStatus(String status) throws RemoteException, MXException {
        String[] fields = {
            "craft", "internal", "extlabor", "rate", "skilllevel"
        };
        // Status names are compared case-insensitively, and a status in neither list leaves the
        // key-field flags as they were.
        if (status.equalsIgnoreCase("APPR") || status.equalsIgnoreCase("EXPIRE") ||
            status.equalsIgnoreCase("SUSPND") || status.equalsIgnoreCase("CANCEL") ||
            status.equalsIgnoreCase("CLOSE") || status.equalsIgnoreCase("WSTART") ||
            status.equalsIgnoreCase("REVISED")) {
            setFieldFlag(fields, 7L, true);
        } else if (status.equalsIgnoreCase("DRAFT") || status.equalsIgnoreCase("WAPPR") ||
                status.equalsIgnoreCase("PNDREV")) {
            setFieldFlag(fields, 7L, false);
        }

        // The extlabor check is repeated here because the vendor flag depends on both extlabor and
        // status.
        boolean external = false;
        if (isNull("extlabor")) {
            external = false;
        } else {
            external = getBoolean("extlabor");
        }


        // Vendor is editable only for external labor in DRAFT, WAPPR or PNDREV. Every other case
        // locks it, including statuses the lists above ignore, so vendor rules are stricter than
        // the key-field rules.
        if (external && (status.equalsIgnoreCase("DRAFT") || status.equalsIgnoreCase("WAPPR") ||
                        status.equalsIgnoreCase("PNDREV"))) {
            setFieldFlag("vendor", 7L, false);
        } else {
            setFieldFlag("vendor", 7L, true);
        }
    }

    /**
     * Initialize values
     */
    public void add() throws MXException, RemoteException {
        super.add();
        MboRemote owner = getOwner();

        // getOwner() must return a schedule-level record, since every key is read from it before
        // any other field is touched.
        setValue("schedule", owner.getString("priceschedule"), 11L);
        setValue("orgid", owner.getString("orgid"), 11L);
        setValue("agreement", owner.getString("agreement"), 11L);
        setValue("revisionnum", owner.getInt("revisionnum"), 11L);
        // Flag 10L rather than 11L is used here, so internal gets a default of true.
        setValue("internal", "true", 10L);
        setValue("sanum", owner.getString("sanum"), 11L);
    }

    /**
     *
     * This method is called when this mbo is saved
     * and also updates changeby and changedate in owner
     */
    protected void save() throws MXException, RemoteException {
        MboRemote parent = getOwner();

        String userName = getUserName();

        // The owner is stamped before super.save(), so the owner's change details are updated
        // whenever a craft row is saved.
        parent.setValue("changeby", userName, 11L);
        Date today = MXSession.getSession().getDate();
        parent.setValue("changedate", today, 11L);
        super.save();
    }

    /**
     * Overrides PlusPPriceSchedRevDup. Fields not to be copied.
     */
    protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
        // These fields are not copied when a row is duplicated.
        if (mvi.getName().equalsIgnoreCase("PLUSPPSCRAFTPRICID")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("AGREEMENT")) {
            return true;
        }
        if (mvi.getName().equalsIgnoreCase("SANUM")) {
            return true;
        }
        return super.skipCopyField(mvi);
    }

    public void canDelete() throws MXException, RemoteException {
        super.canDelete();
        MboRemote owner = getOwner();

        // Only an owning service agreement is asked isActive(true); any other owner type deletes
        // with just the inherited checks.
        if (owner instanceof PlusPServiceAgreementRemote) {
            PlusPServiceAgreementRemote sa = (PlusPServiceAgreementRemote)owner;
            sa.isActive(true);
        }
    }
}
