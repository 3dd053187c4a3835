/*
 * Handles the work order's parent field. The lookup writes a chosen work order's wonum into
 * parent. Validation runs the inherited checks, reads the saved copy of this work order for its
 * stored parent and agreement, copies customer, pricing and location values down from the new
 * parent, and raises WOAssociateWithCustomerAgreementParent when a work order with a saved
 * agreement gains a different parent or loses its stored one.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOParent;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Field Mak Domain override for Work Order 'Parent'. 
 * Filter based on Service Agreement
 */
public class PlusPFldWOParent extends FldWOParent
{
    public PlusPFldWOParent(MboValue mbv) throws MXException
    {
        super(mbv);
        String source[] =
            { "wonum" };
        String target[] =
            { "parent" };
        // Source and target pair by position, so the picked record's wonum lands in this record's
        // parent field.
        setLookupKeyMapInOrder(target, source);
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
    }

    /**
     * If the Parent and the CustAgreement are in conflict, throw an error.
     * Otherwise copy values from the parent.
     */
    public void validate() throws MXException, RemoteException
    {
        // The inherited checks run first; if they throw, nothing below is copied or checked.
        super.validate();
        MboValue parentField = getMboValue();
        // Read the saved work order record
        String wonum = getMboValue("wonum").getString();
        // The format is bound to this record, so :siteid resolves to its site, while the wonum
        // goes in as a typed WORKORDER.WONUM parameter.
        SqlFormat sql = new SqlFormat(getMboValue().getMbo(), "wonum=:1 and siteid=:siteid");
        sql.setObject(1, "WORKORDER", "WONUM", wonum);
        // A separate named set reads the stored row rather than the record being edited, so the
        // parent and agreement checked below are the saved ones. When no row matches, both strings
        // stay empty and none of the agreement checks can throw.
        MboRemote mboDb = getMboValue().getMbo().getMboSet("$_Workorder", "WORKORDER", sql.format()).getMbo(0);
        String parentWOnum = "";
        String pluspagreement = "";
        if (mboDb != null)
        {
            parentWOnum = mboDb.getString("parent");
            pluspagreement = mboDb.getString("pluspagreement");
        }
        // A non-empty parent takes the copy path; an empty one means the parent was cleared.
        if (!parentField.isNull())
        {
            MboRemote wo = parentField.getMbo();
            // The PARENT relationship supplies the parent work order whose values are copied.
            MboRemote parentWO = wo.getMboSet("PARENT").getMbo(0);
            // copy values down from the parent
            setInitValues(wo, parentWO, false);
            // The copy above runs before this check, so it has already happened when an exception
            // is raised here. Choosing the work order's own wonum as parent skips the agreement
            // check and the address copy.
            if (!(parentField.getString().equals(wo.getString("wonum"))))
            {
                // The work order has an agreement, it cannot get a parent
                if (pluspagreement.length() > 0)
                    throwException();

                // Copy Location and the ServiceAddress
                this.copyLocationServiceAddress(wo, parentWO);
                // Throw if the task has an agreement but the parent doesn't
                if ((parentWO.getString("pluspagreement").length() <= 0) && (pluspagreement.length() > 0))
                    throwException();
            }
        }
        // Parent cleared: throw if it had a parent and an agreement
        else if ((parentWOnum.length() > 0 && pluspagreement.length() > 0))
        {
            // Example: saved parent 100 and saved agreement A1 with the parent now blank throws;
            // no saved parent, or no saved agreement, passes.
            throwException();
        }
    }

    /**
     * Every rejection in validate raises this one message from the pluspservprov group.
     */
    private void throwException() throws MXException, RemoteException
    {
        String msgKey = "WOAssociateWithCustomerAgreementParent";
        throw new MXApplicationException("pluspservprov", msgKey);
    }

    // Copies customer and pricing values from the parent to the work order
    private void setInitValues(MboRemote wo, MboRemote parentWO, boolean nullParent) throws MXException, RemoteException
    {
        // Copies group, location, geocode, customer PO, customer, cost center and charge account,
        // then the fifteen PLUSPEST, PLUSPACT and BILLPR price fields, from the parent onto the
        // work order.
        wo.setValue("wogroup", parentWO.getString("wogroup"), 11L);
        wo.setValue("location", parentWO.getString("location"), 11L);
        wo.setValue("pluspgeocode", parentWO.getString("pluspgeocode"), 11L);
        wo.setValue("pluspcustponum", parentWO.getString("pluspcustponum"), 11L);
        // Set the customer and cost center
        wo.setValue("pluspcustomer", parentWO.getString("pluspcustomer"), 11L);
        wo.setValue("pluspcostcenter", parentWO.getString("pluspcostcenter"), 11L);
        wo.setValue("pluspcustchacct", parentWO.getString("pluspcustchacct"), 11L);

        // Copy the estimated, actual and bill prices from the parent
        wo.setValue("PLUSPESTLABPRICE", parentWO.getDouble("PLUSPESTLABPRICE"), 11L);
        wo.setValue("PLUSPESTMATPRICE", parentWO.getDouble("PLUSPESTMATPRICE"), 11L);
        wo.setValue("PLUSPESTSRVPRICE", parentWO.getDouble("PLUSPESTSRVPRICE"), 11L);
        wo.setValue("PLUSPESTTOOLPRICE", parentWO.getDouble("PLUSPESTTOOLPRICE"), 11L);
        wo.setValue("PLUSPESTFEEPRICE", parentWO.getDouble("PLUSPESTFEEPRICE"), 11L);
        wo.setValue("PLUSPACTLABPRICE", parentWO.getDouble("PLUSPACTLABPRICE"), 11L);
        wo.setValue("PLUSPACTMATPRICE", parentWO.getDouble("PLUSPACTMATPRICE"), 11L);
        wo.setValue("PLUSPACTSRVPRICE", parentWO.getDouble("PLUSPACTSRVPRICE"), 11L);
        wo.setValue("PLUSPACTTOOLPRICE", parentWO.getDouble("PLUSPACTTOOLPRICE"), 11L);
        wo.setValue("PLUSPACTFEEPRICE", parentWO.getDouble("PLUSPACTFEEPRICE"), 11L);
        wo.setValue("PLUSPLABBILLPR", parentWO.getDouble("PLUSPLABBILLPR"), 11L);
        wo.setValue("PLUSPMATBILLPR", parentWO.getDouble("PLUSPMATBILLPR"), 11L);
        wo.setValue("PLUSPSRVBILLPR", parentWO.getDouble("PLUSPSRVBILLPR"), 11L);
        wo.setValue("PLUSPTOOLBILLPR", parentWO.getDouble("PLUSPTOOLBILLPR"), 11L);
        wo.setValue("PLUSPFEEBILLPR", parentWO.getDouble("PLUSPFEEBILLPR"), 11L);

    }

    // Copies the Service Address fields from the parent to the task
    private void copyLocationServiceAddress(MboRemote wo, MboRemote serviceAddress) throws MXException, RemoteException
    {
        // Copies address lines, city, region, county, state, postal code, country, geocode and
        // time zone from the parent onto the work order.
        wo.setValue("pluspstreetaddress", serviceAddress.getString("pluspstreetaddress"),
            11L);
        wo.setValue("pluspaddressline2", serviceAddress.getString("pluspaddressline2"), 11L);
        wo.setValue("pluspaddressline3", serviceAddress.getString("pluspaddressline3"), 11L);
        wo.setValue("pluspcity", serviceAddress.getString("pluspcity"), 11L);
        wo.setValue("pluspregiondistr", serviceAddress.getString("pluspregiondistr"), 11L);
        wo.setValue("pluspcounty", serviceAddress.getString("pluspcounty"), 11L);
        wo.setValue("pluspregiondistr", serviceAddress.getString("pluspregiondistr"), 11L);
        wo.setValue("pluspstateprovince", serviceAddress.getString("pluspstateprovince"), 11L);
        wo.setValue("plusppostalcode", serviceAddress.getString("plusppostalcode"), 11L);
        wo.setValue("pluspcountry", serviceAddress.getString("pluspcountry"), 11L);
        wo.setValue("pluspgeocode", serviceAddress.getString("pluspgeocode"), 11L);

        wo.setValue("plusptimezone", serviceAddress.getString("plusptimezone"), 11L);

        // Coordinates are nulled when the parent's are null instead of read as a number, so an
        // empty parent coordinate stays empty here.
        if (serviceAddress.isNull("plusplatitude"))
            wo.setValueNull("plusplatitude");
        else
            wo.setValue("plusplatitude", serviceAddress.getDouble("plusplatitude"), 11L);
        if (serviceAddress.isNull("plusplongitude"))
            wo.setValueNull("plusplongitude");
        else
            wo.setValue("plusplongitude", serviceAddress.getDouble("plusplongitude"), 11L);

        wo.setValue("plusprefpoint", serviceAddress.getString("plusprefpoint"), 11L);

        // Directions and their long description
        wo.setValue("pluspdirecnp", serviceAddress.getString("pluspdirections"), 2L);
        // The parent's pluspdirections field and its long description feed pluspdirecnp; these two
        // calls pass 2L rather than the 11L used by the other copies.
        wo.setValue("pluspdirecnp_longdescription", serviceAddress.getString("pluspdirections_longdescription"), 2L);

        // Address Standardization
        wo.setValue("pluspstaddrnumber", serviceAddress.getString("pluspstaddrnumber"), 11L);
        // After the standardized street parts are copied, the address change flag is set to false
        // so the copied address does not count as changed.
        wo.setValue("pluspstaddrdirprfx", serviceAddress.getString("pluspstaddrdirprfx"), 11L);
        wo.setValue("pluspstaddrstreet", serviceAddress.getString("pluspstaddrstreet"), 11L);
        wo.setValue("pluspstaddrsttype", serviceAddress.getString("pluspstaddrsttype"), 11L);
        wo.setValue("pluspstaddrdirsfx", serviceAddress.getString("pluspstaddrdirsfx"), 11L);
        wo.setValue("pluspstaddrunitnum", serviceAddress.getString("pluspstaddrunitnum"), 11L);

        // Reset the Service Address change flag
        wo.setValue("pluspaddrischanged", false, 11L);
    }
}
