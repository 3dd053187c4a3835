/*
 * Extends the work order record with pricing, quoting, billing batch and address behaviour. Nearly
 * every extra method forwards to a PlusPWorkorderUtil bound to this record, passing message keys
 * specific to work orders. Lifecycle hooks fix the order between helper and parent: the helper
 * runs before the parent on save, and after it on add, delete, undelete, copy and applyAssetLoc.
 * getMboSet serves three fee charge relations from classes built by reflection and keeps each
 * built set for the record's lifetime.
 */
package psdi.plusp.app.workorder;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.app.workorder.WO;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.RelationInfo;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusPWO extends WO implements PlusPWORemote {

    /**
     * One helper per record, created in the constructor, so every call shares its state, such as
     * the billing batch warning flag.
     */
    private PlusPWorkorderUtil woUtil;
    /**
     * Maps an upper-case relation name first to a class name string and, after the first use, to
     * the built set.
     */
    private HashMap fauxMboSetLookup;

    public PlusPWO(MboSet ms) throws MXException, RemoteException {
        super(ms);
        woUtil = new PlusPWorkorderUtil(this);
    }

    public void init() throws MXException {
        super.init();
        woUtil.init();
    }

    protected void save() throws MXException, RemoteException {
        // The helper's billing batch check runs before the parent save, so an exception it throws
        // stops the save.
        woUtil.save("workOrderAssociateWithBillBatch");
        super.save();
    }

    public void add() throws MXException, RemoteException {
        // The parent's defaults are set first, and the helper then adds its own values on top of
        // them.
        super.add();
        woUtil.add();
    }

    public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException {
        woUtil.recalculatePrices(priceSched);
    }

    public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException {
        // When the helper refuses, the key is not propagated to related records at all.
        if (woUtil.canPropagateKey()) {
            super.propagateKeyValue(keyName, keyValue);
        }
    }

    public void modifyLocation() throws RemoteException, MXException {
        woUtil.modifyLocation("workOrderAssociateWithCustomerAgreement",
                "workOrderRetainOrCopyLocationAddress");
    }

    public void resetAddressUserInput() throws RemoteException {
        woUtil.resetAddressUserInput();
    }

    public void setBillBatchWarned(boolean warned) throws RemoteException {
        woUtil.setBillBatchWarned(warned);
    }

    public boolean warnAssociatedWithBillBatch() throws RemoteException, MXException {
        return woUtil.warnAssociatedWithBillBatch("workOrderAssociateWithBillBatch");
    }

    public void copyPlanFeeChargeToGBTransSet(MboSetRemote planGBSet) throws RemoteException, MXException {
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
        // Totals come from the shared static routine called with true, not from the parent's
        // calculation.
        PlusPWorkorderUtil.calculateTotals(this, true);
    }

    public void initQuote() throws RemoteException, MXException {
        woUtil.initQuote();
    }

    public void copyQuoteFields() throws RemoteException, MXException {
        woUtil.copyQuoteFields();
    }

    public void undoQuoteChanges() throws RemoteException, MXException {
        woUtil.undoQuoteChanges();
    }

    public void setModifyPSFlags() throws RemoteException, MXException {
        woUtil.setModifyPSFlags();
    }

    public boolean removePS() throws RemoteException, MXException {
        return woUtil.removePS("removePSWOExtractedForBilling",
                "workOrderRemovePS");
    }

    public void setStreetAddress() throws MXException, RemoteException {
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
        // A field is copied only if both the parent and the helper agree to copy it; the helper is
        // asked only when the parent would copy it.
        boolean skipField = super.skipCopyField(mboValueInfo);
        if (!skipField) {
            return woUtil.skipCopyField(mboValueInfo);
        }
        return skipField;
    }

    public MboRemote copy(MboSetRemote mboSetRemote, long accessModifier) throws MXException, RemoteException {
        MboRemote newMboRemote = super.copy(mboSetRemote, accessModifier);
        // The helper copies its extra related records onto the new record after the parent copy
        // exists.
        woUtil.duplicateExtraMbos(newMboRemote);
        return newMboRemote;
    }

    public void applyAssetLoc(boolean calcSafetyPlan) throws MXException, RemoteException {
        super.applyAssetLoc(calcSafetyPlan);
        // The parent applies the asset and location first, and the helper then adjusts its own
        // fields from the result.
        woUtil.applyAssetLoc(calcSafetyPlan);
    }

    // Virtual fee charge sets are built by reflection on first use and cached per relation name
    public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
        initFauxMboSetLookup();
        
        // Upper-casing makes lookups ignore case, so "pluspShowPlanFeeCharge" hits the same entry
        // as the upper-case key.
        name = name.toUpperCase();
        
        Object faux = fauxMboSetLookup.get(name);
        // Names not in the map are ordinary relations.
        if (faux == null)
            return super.getMboSet(name);
        // A set built on an earlier call is returned as it is, so later calls share its rows.
        if (faux instanceof MboSetRemote)
            return (MboSetRemote) faux;
        RelationInfo ri = getMboSetInfo().getRelationInfo(name);
        // A mapped name with no relation defined for this object falls back to the normal lookup
        // and builds nothing.
        if (ri == null)
            return super.getMboSet(name);
            
        String fauxClassName = (String)faux;
        MboSetRemote mboSet;

        try
        {
            Class fauxClass = Class.forName(fauxClassName); 
            // The set class needs a public constructor that takes one MboRemote; this record is
            // passed as that argument.
            Constructor fauxConstructor = fauxClass.getConstructor(mboRemoteClass == null ? mboRemoteClass = loadClass("psdi.mbo.MboRemote") : mboRemoteClass); 
            mboSet = (MboSetRemote)fauxConstructor.newInstance(this);
        }
        catch(Exception e)
        {
            // Any reflection failure, whether a missing class, missing constructor or a
            // constructor that throws, becomes one system error.
            throw new MXSystemException("system", "FauxFailure", e);
        }
        
        mboSet.setOwner(this);
        mboSet.setRelationName(name);
        
        SqlFormat sf = new SqlFormat(this, ri.getSqlExpr());
        // The relation's SQL is formatted against this record's current values, so the where
        // clause is fixed when the set is first built.
        mboSet.setRelationship(sf.format());
        // Replacing the class name with the set is what makes the cache hit on the next call.
        fauxMboSetLookup.put(name, mboSet);
        return mboSet;
    }
    
    /**
     * Filled lazily on the first getMboSet call, with the same three entries for every instance.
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
     * Turns a missing class into an Error rather than a checked exception.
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
     * Shared by every instance once loaded and used as the constructor parameter type for the fee
     * charge sets.
     */
    static Class mboRemoteClass;
}
