package psdi.plusp.app.tool;

import java.rmi.RemoteException;

import psdi.app.tool.ToolTrans;
import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcustagree.PlusPAgreementFinder;
import psdi.plusp.app.pluspcustagree.PluspPriceCalculator;
import psdi.plusp.app.workorder.PlusPWORemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Mbo overrides for ToolTrans(ToolTran) Mbo
 */

public class PlusPToolTrans extends ToolTrans implements PlusPToolTransRemote
{

    public PlusPToolTrans(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }

    public void init() throws MXException
    {
        super.init();
        // Runs after the base init, so the agreement finder decides the final read-only state of
        // the billing fields.
        PlusPAgreementFinder.adjustBillingReadOnlyState(this);
    }

    /**
     * Copies agreement, customer and work order info from the owner onto the
     * new tool transaction.
     */
    public void add() throws MXException, RemoteException
    {
        // Base defaults are applied first, so the values set below override them.
        super.add();

        // no default price
        setValue("plusplineprice", 0.0d, 11L);
        setValue("pluspbillprice", 0.0d, 11L);

        MboRemote owner = getOwner();
        // An owner must be present. Geocode, customer currency and PO number are copied only from
        // a work order owner.
        if (owner.isBasedOn("workorder"))
        {
            setValue("pluspgeocode", owner.getString("pluspgeocode"), 11L);
            MboSetRemote customerSet = owner.getMboSet("$WO_CUSTOMER", "PLUSPCUSTOMER", "customer = :pluspcustomer");
            // With no matching customer, the currency code keeps the value the base add gave it.
            MboRemote customer = customerSet.getMbo(0);
            if (customer != null)
                setValue("pluspcustcurcode", customer.getString("currencycode"), 11L);
            setValue("pluspcustponum", owner.getString("pluspcustponum"), 11L);
        }
        // Agreement fields come from the owner, using the owner's field prefix
        String PREFIX = PlusPAgreementFinder.getFieldPrefix(owner);
        // Agreement fields are copied for every owner type. The field names are built from the
        // owner's prefix.
        setValue("pluspagreement", getOwner().getString(PREFIX + "agreement"), 11L);
        setValue("plusprevnum", getOwner().getString(PREFIX + "revnum"), 11L);
        setValue("plusppricesched", getOwner().getString(PREFIX + "pricesched"), 11L);
        // Set the customer for reporting
        setValue("pluspcustomer", getOwner().getString(PREFIX + "customer"), 11L);
    }

    // Recalculates the tool price from the owning work order's price schedule
    public void updateActualToolPrice() throws RemoteException, MXException
    {
        MboRemote owner = getOwner();
        // Owners that are not work orders leave the price unchanged.
        if (owner.isBasedOn("workorder"))
        {
            PlusPWORemote wo = (PlusPWORemote) owner;
            MboSetRemote psSet = wo.getMboSet("PLUSPPRICESCHED");
            // The work order's first price schedule is passed on as is, or null when it has none.
            MboRemote ps = psSet.getMbo(0);
            PluspPriceCalculator.recalculateToolPrice(this, ps);
        }
    }

    // Billing lines update the actual tool cost of the work order they belong to
    protected void save() throws MXException, RemoteException
    {
        MboRemote owner = getOwner();
        if (owner != null && owner.isBasedOn("PLUSPBILLLINE"))
        {
            PlusPToolTransSet setMembership = (PlusPToolTransSet) getThisMboSet();
            // A set opened under a work order uses the base save. The early return also skips the
            // price-sum update at the end.
            if (setMembership.woOwner != null)
            {
                super.save();
                return;
            }
            // The charge goes to the work order named by this line's refwo, which must accept
            // charges before any cost is added.
            WORemote woRef = (WORemote) PlusPAgreementFinder.getWOLineOwner(this, "refwo");
            if (!woRef.getBoolean("woacceptscharges"))
            {
                Object parms[] =
                    { woRef.getString("wonum") };
                throw new MXApplicationException("workorder", "WOAcceptsChargesNo", parms);
            }
            // On this path the line cost is added to the work order and the base save is not
            // called.
            woRef.incrActToolCost(getDouble("LineCost"), getBoolean("Outside"));
        }
        else
            super.save();

        // Reached by both the base-save path and the charged bill-line path.
        PlusPAgreementFinder.updateOwnerPriceSum(this, null, "acttool", true);
    }
}
