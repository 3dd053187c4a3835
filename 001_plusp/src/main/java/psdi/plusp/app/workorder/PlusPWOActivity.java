/*
 * Gives work order activities the same pricing, billing batch and address behaviour as work
 * orders, through a PlusPWorkorderUtil bound to this record and message keys specific to
 * activities. On add, the activity takes its customer, charge account and cost center from its
 * owner before the parent and helper add logic runs. If the owner is a ticket, that ticket can
 * block the add outright. The quote methods do nothing here, and fee charge relations are resolved
 * through a per-record cache of sets built by reflection.
 */
package psdi.plusp.app.workorder;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.app.workorder.WOActivity;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.RelationInfo;
import psdi.mbo.SqlFormat;
import psdi.plusp.app.ticket.PlusPTicketRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusPWOActivity extends WOActivity implements PlusPWORemote{

    /**
     * Created in the constructor and shared by every delegating method, so state such as the
     * billing batch warning stays with this record.
     */
    private PlusPWorkorderUtil woUtil;
    /**
     * Message keys handed to the helper, so prompts and errors are worded for activities rather
     * than work orders.
     */
    private static final String MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT  = "activityAssociateWithCustomerAgreement";
    private static final String MSG_RETAIN_OR_COPY_LOCATION_ADDRESS     = "activityRetainOrCopyLocationAddress";
    private static final String MSG_ASSOCIATE_WITH_BILL_BATCH           = "activityAssociateWithBillBatch";
    private static final String MSG_REMOVE_PS_WO_BILLING                = "removePSActivityExtractedForBilling";
    private static final String MSG_REMOVE_PS                           = "activityRemovePS";

    /**
     * Upper-case relation name to class name, replaced by the built set once it has been created.
     */
    private HashMap fauxMboSetLookup;

    public PlusPWOActivity(MboSet ms) throws MXException, RemoteException {
        super(ms);
        woUtil = new PlusPWorkorderUtil(this);
    }

    public void init() throws MXException{
        super.init();
        woUtil.init();
    }

    protected void save() throws MXException, RemoteException{
        // The billing batch check comes before the parent save, so an exception it throws stops
        // the save.
        woUtil.save(MSG_ASSOCIATE_WITH_BILL_BATCH);
        super.save();
    }

    public void add() throws MXException, RemoteException{
        // Without an owner nothing is copied and only the parent and helper add logic runs.
        MboRemote owner = getOwner();
        if (owner != null) {
            if (owner.isBasedOn("TICKET")) {
                PlusPTicketRemote plusPTicket = (PlusPTicketRemote) owner;
                // A closed ticket with flag 7 set refuses new activities; the error message
                // carries the ticket's status.
                if (plusPTicket.isClosed() && plusPTicket.isFlagSet(7L)) {
                    // A record that is still new is deleted before the throw, so the rejected
                    // activity is not left in the set.
                    if (isNew())
                        delete(2);
                    throw new MXApplicationException("pluspticket", "cantAddActivity", new Object[] {plusPTicket.getString("status")});
                }
                // Customer fields are copied from a ticket only if it has an asset site or a site;
                // otherwise they stay as the parent's add leaves them.
                if(!plusPTicket.isNull("assetSiteId") || !plusPTicket.isNull("siteid")) {
                    // The flags skip access checks and each field's validation and action, so
                    // these copies trigger no further logic.
                    setValue("pluspcustomer", plusPTicket.getString("pluspcustomer"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                    setValue("plusPCustChAcct", plusPTicket.getString("plusPCustChAcct"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                    setValue("plusPCostCenter", plusPTicket.getString("plusPCostCenter"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                }
            }
            else {
                // Any owner that is not a ticket always passes its three customer fields on.
                setValue("pluspcustomer", owner.getString("pluspcustomer"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                setValue("plusPCustChAcct", owner.getString("plusPCustChAcct"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
                setValue("plusPCostCenter", owner.getString("plusPCostCenter"), NOACCESSCHECK|NOVALIDATION_AND_NOACTION);
            }
        }
        // The copied values are already set when the parent and the helper run their add logic.
        super.add();
        woUtil.add();
    }

    public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException {
        woUtil.recalculatePrices(priceSched);
    }

    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException {
        // When the helper refuses, the key is not propagated to related records at all.
        if ( woUtil.canPropagateKey()) {
            super.propagateKeyValue(keyName, keyValue);
        }
    }

    public void modifyLocation() throws RemoteException, MXException {
        woUtil.modifyLocation(MSG_ASSOCIATE_WITH_CUSTOMER_AGREEMENT, MSG_RETAIN_OR_COPY_LOCATION_ADDRESS);
    }

    public void resetAddressUserInput() throws RemoteException{
        woUtil.resetAddressUserInput();
    }

    public void setBillBatchWarned(boolean warned) throws RemoteException{
        woUtil.setBillBatchWarned(warned);
    }

    public boolean warnAssociatedWithBillBatch() throws RemoteException, MXException{
        return woUtil.warnAssociatedWithBillBatch(MSG_ASSOCIATE_WITH_BILL_BATCH);
    }

    public void copyPlanFeeChargeToGBTransSet(MboSetRemote planGBSet) throws RemoteException, MXException{
        woUtil.copyPlanFeeChargeToGBTransSet(planGBSet);
    }

    public void delete(long accessModifier) throws MXException, RemoteException {
        super.delete(accessModifier);
        woUtil.delete(accessModifier);
    }

    public void undelete() throws MXException, RemoteException {
        super.undelete();
        woUtil.undelete();
    }

    public void calculateTotals() throws MXException, RemoteException {
        // Totals come from the shared static routine called with true, the same call the work
        // order uses.
        PlusPWorkorderUtil.calculateTotals(this, true);
    }

    /**
     * Quote setup, copy and undo are deliberately left empty for activities.
     */
    public void initQuote() throws RemoteException, MXException{
        //do nothing
    }

    public void copyQuoteFields() throws RemoteException, MXException{
        //do nothing
    }
    
    public void undoQuoteChanges() throws RemoteException, MXException{
        //do nothing
    }


    public void setModifyPSFlags() throws RemoteException, MXException {
        woUtil.setModifyPSFlags();
    }

    public boolean removePS() throws RemoteException, MXException {
        return woUtil.removePS(MSG_REMOVE_PS_WO_BILLING, MSG_REMOVE_PS);
    }

    public void setStreetAddress() throws MXException, RemoteException{
        woUtil.setStreetAddress();
    }

    public PlusPWORemote getPlusPWOforWonum(String wonum) throws MXException, RemoteException {
        // The cast assumes the record found for the number is a PlusPWORemote; any other type
        // throws ClassCastException.
        return (PlusPWORemote) super.getWOforWonum(wonum);
    }

    public MboRemote getPlusPWOforTask(String task) throws MXException, RemoteException {
        return super.getWOforTask(task);
    }

    protected boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException {
        // The helper is asked only about fields the parent would copy, so a skip from either side
        // wins.
        boolean skipField = super.skipCopyField(mboValueInfo);
        if(!skipField){
            return woUtil.skipCopyField(mboValueInfo);
        }
        return skipField;
    }

    public MboRemote copy(MboSetRemote mboSetRemote, long accessModifier) throws MXException, RemoteException {
        MboRemote newMboRemote = super.copy(mboSetRemote, accessModifier);
        // Extra related records are duplicated onto the new activity after the parent copy
        // returns.
        woUtil.duplicateExtraMbos(newMboRemote);
        return newMboRemote;
    }

    public void applyAssetLoc(boolean calcSafetyPlan) throws MXException, RemoteException {
        super.applyAssetLoc(calcSafetyPlan);
        // The helper works from the asset and location values the parent has just applied.
        woUtil.applyAssetLoc(calcSafetyPlan);
    }

    // Virtual fee charge sets are built by reflection on first use and cached per relation name
    public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
        initFauxMboSetLookup();

        // Relation names are matched without regard to case, since the map keys are upper case.
        name = name.toUpperCase();

        Object faux = fauxMboSetLookup.get(name);
        // Relations outside the three fee charge names take the ordinary path.
        if (faux == null)
            return super.getMboSet(name);
        // A set built earlier is handed back as it is, so its rows are shared across calls.
        if (faux instanceof MboSetRemote)
            return (MboSetRemote) faux;
        RelationInfo ri = getMboSetInfo().getRelationInfo(name);
        // If this object defines no such relation, nothing is built and the normal lookup decides.
        if (ri == null)
            return super.getMboSet(name);

        String fauxClassName = (String)faux;
        MboSetRemote mboSet;

        try
        {
            Class fauxClass = Class.forName(fauxClassName);
            // The target class must expose a public constructor taking a single MboRemote, which
            // receives this activity.
            Constructor fauxConstructor = fauxClass.getConstructor(mboRemoteClass == null ? mboRemoteClass = loadClass("psdi.mbo.MboRemote") : mboRemoteClass);
            mboSet = (MboSetRemote)fauxConstructor.newInstance(this);
        }
        catch(Exception e)
        {
            // A missing class, a missing constructor or a constructor that throws all surface as
            // one system error.
            throw new MXSystemException("system", "FauxFailure", e);
        }

        mboSet.setOwner(this);
        mboSet.setRelationName(name);

        SqlFormat sf = new SqlFormat(this, ri.getSqlExpr());
        // The where clause is formatted from this activity's values at build time and stays as it
        // is for the cached set.
        mboSet.setRelationship(sf.format());
        // Storing the set in place of its class name makes the next call a cache hit.
        fauxMboSetLookup.put(name, mboSet);
        return mboSet;
    }

    /**
     * Runs once per instance, on the first getMboSet call.
     */
    private void initFauxMboSetLookup() {
        if (fauxMboSetLookup == null) {
            fauxMboSetLookup = new HashMap();
            fauxMboSetLookup.put("PLUSPSHOWPLANFEECHARGE", "psdi.plusp.app.workorder.virtual.PlusPShowPlanFeeChargeSet");
            fauxMboSetLookup.put("PLUSPSHOWALLPLANFEECHARGE", "psdi.plusp.app.workorder.virtual.PlusPShowAllPlanFeeChargeSet");
            fauxMboSetLookup.put("PLUSPSHOWACTUALFEECHARGE", "psdi.plusp.app.workorder.virtual.PlusPShowActualFeeChargeSet");
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, carrying the original message.
     */
    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Loaded on first need and then shared by all instances as the constructor parameter type.
     */
    static Class mboRemoteClass;
}
