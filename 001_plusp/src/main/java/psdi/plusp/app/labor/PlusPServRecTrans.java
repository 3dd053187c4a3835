package psdi.plusp.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.ServRecTrans;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.util.MXException;

public class PlusPServRecTrans extends ServRecTrans implements PlusPServRecTransRemote {
    public PlusPServRecTrans(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    public void init() throws MXException {
        super.init();
        PlusPAgreementFinder.adjustBillingReadOnlyState(this);
    }

    public void add() throws MXException, RemoteException {
        super.add();
        // Other customer fields stay empty until save() sees refwo change.
        setValue("pluspbillprice", 0.0, 11L);
        //for the other fields they will be populated when the refWO changes
    }

    //copies the customer and agreement fields from the work order
    private void updateFields(MboRemote wo) throws MXException, RemoteException {
        //pluspgeocode
        //pluspcustcurcode
        setValue("pluspgeocode", wo.getString("pluspgeocode"), 11L);
        setValue("pluspcustponum", wo.getString("pluspcustponum"), 11L);
        String whereclause = "customer = :pluspcustomer";
        MboSetRemote customerSet = wo.getMboSet("$WO_CUSTOMER", "PLUSPCUSTOMER", whereclause);
        MboRemote customer = customerSet.getMbo(0);
        if (customer != null) {
            setValue("pluspcustcurcode", customer.getString("currencycode"), 11L);
        }

        //pluspagreement
        //plusprevnum
        //plusppricesched
        //pluspcustomer
        String PREFIX = PlusPAgreementFinder.getFieldPrefix(wo);
        setValue("pluspagreement", wo.getString(PREFIX + "agreement"), 11L);
        setValue("plusprevnum", wo.getString(PREFIX + "revnum"), 11L);
        setValue("plusppricesched", wo.getString(PREFIX + "pricesched"), 11L);
        setValue("pluspcustomer", wo.getString(PREFIX + "customer"), 11L);
    }
    private boolean priceRecalculated=false;

    public void setPriceRecalculated(boolean priceRecalculated) {
        this.priceRecalculated = priceRecalculated;
    }

    public void save() throws MXException, RemoteException {
//Get the Work Order by refWO and copy its fields when refWO changes
//Calc price according to price schedule which we got from the work order by refWO
//Update the actual price and re-calc total to work order
        MboRemote wo = null;
        if (isModified("refwo")) {
            // The relationship name includes servrectransid so each receipt gets its own work
            // order set, not one shared between lines.
            MboSetRemote woSet = getMboSet("$SRV_WO"+this.getString("servrectransid"), "WORKORDER", "wonum = :refwo and siteid = :siteid");
            wo=woSet.getMbo(0);
            if (wo != null) {
                updateFields(wo);
            }
        }
        // The flag stops a second recalculation in the same object's later saves; it is never
        // reset here, so later changes to cost or refwo are not repriced on this instance.
        if (!priceRecalculated && (isModified("refwo") || isModified("linecost"))) {
            if (wo == null) {
//                if the refwo is not modified still need the wo
                MboSetRemote woSet = getMboSet("$SRV_WO"+this.getString("servrectransid"), "WORKORDER", "wonum = :refwo and siteid = :siteid");
                wo=woSet.getMbo(0);
            }
            if (wo != null) {
                MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
                MboRemote ps = psSet.getMbo(0);
                PluspPriceCalculator.recalculateServicePrice(this, ps);
                this.setPriceRecalculated(true);
            }
        }

        // The owner sum is updated before super.save(), unlike material usage, which updates after
        // saving.
        PlusPAgreementFinder.updateOwnerPriceSum(this, null, "actsrv", true);
        setWOReference(PlusPAgreementFinder.getWOLineOwner(this, "refwo"));
        super.save();
    }
}
