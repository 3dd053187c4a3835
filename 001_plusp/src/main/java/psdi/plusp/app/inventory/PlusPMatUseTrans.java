/*
 * Material-use transaction that carries customer billing data. On init, PlusPAgreementFinder
 * adjusts the billing fields' read-only state. On add, the bill price is zeroed and geocode,
 * customer currency, customer PO and agreement, revision, price schedule and customer are copied
 * from the owner. updateActualMatUsePrice, called by the line-cost field class, reprices the line
 * from the price schedule of the work order named by refwo. save then rolls the line into the
 * owner's actmat price sum.
 */
package psdi.plusp.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.MatUseTrans;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.plusp.app.sla.PlusPSLAUtil;
import psdi.util.MXException;

public class PlusPMatUseTrans extends MatUseTrans implements PlusPMatUseTransRemote {
    public PlusPMatUseTrans(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    public void init() throws MXException {
        super.init();
        PlusPAgreementFinder.adjustBillingReadOnlyState(this);
    }

	public void add() throws MXException, RemoteException {
		super.add();
		setValue("pluspbillprice", 0.0, 11L);
        //pluspcustomer
        MboRemote owner = (MboRemote) getOwner();
        if (owner != null) {
            //pluspgeocode
            //pluspcustcurcode
            if (owner.isBasedOn("workorder")) {
                setValue("pluspgeocode", owner.getString("pluspgeocode"), 11L);
                String whereclause = "customer = :pluspcustomer";
                // The :pluspcustomer bind is resolved against the owner work order. Only the first
                // match is used, and when nothing matches, pluspcustcurcode is left untouched.
                MboSetRemote customerSet = owner.getMboSet("$WO_CUSTOMER", "PLUSPCUSTOMER", whereclause);
                MboRemote customer = customerSet.getMbo(0);
                if (customer != null) {
                    setValue("pluspcustcurcode", customer.getString("currencycode"), 11L);
                }
                //pluspcustponum
                setValue("pluspcustponum", owner.getString("pluspcustponum"), 11L);
            }
            //pluspagreement
            //plusprevnum
            //plusppricesched
            //pluspcustomer
            String PREFIX = PlusPAgreementFinder.getFieldPrefix(owner);
            // The agreement fields are copied only when the owner's object has a field named
            // prefix plus "agreement", so other owners are skipped without error.
            if (PlusPSLAUtil.getLocalMboSetInfo(owner).getMboValueInfo(PREFIX + "agreement") != null) {
                setValue("pluspagreement", owner.getString(PREFIX + "agreement"), 11L);
                setValue("plusprevnum", owner.getString(PREFIX + "revnum"), 11L);
                setValue("plusppricesched", owner.getString(PREFIX + "pricesched"), 11L);
                setValue("pluspcustomer", owner.getString(PREFIX + "customer"), 11L);
            }
        }
	}
	
	public void updateActualMatUsePrice() throws RemoteException, MXException{
        Mbo logicalOwner=(Mbo) getOwner();
        Mbo toUseToRetrieveWOOwner=this;
        // When the line sits under a material receipt, the receipt's refwo is used to find the
        // work order instead of this line's own refwo.
        if(logicalOwner!=null && logicalOwner.isBasedOn("MATRECTRANS")){
            toUseToRetrieveWOOwner=logicalOwner;
        }
        
        MboRemote owner = PlusPAgreementFinder.getWOLineOwner(toUseToRetrieveWOOwner, "refwo");
        if(owner != null){
            MboSetRemote psSet = owner.getMboSet("PLUSPPRICESCHED");
            MboRemote ps = psSet.getMbo(0);
            PluspPriceCalculator.recalculateMaterialPrice(this, ps);
    }	
	}

	public void save() throws MXException, RemoteException {
		super.save();
		PlusPAgreementFinder.updateOwnerPriceSum(this, null, "actmat", true);
	}

}
