package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Field Mak Domain override for WO Price Schedule. Filter based on Service
 * Agreement
 */

public class PlusPFldPriceSched extends MAXTableDomain
{

    public PlusPFldPriceSched(MboValue mbv)
    {
        super(mbv);
        // The lookup finds the agreement revision by org, agreement and revision number. Target
        // and source entries pair by position.
        setRelationship("PLUSPAGREEMENT", "orgid = :orgid and agreement=:pluspagreement and revisionnum=:plusprevnum");
        String target[] =
            { "orgid", "pluspagreement", "plusprevnum" };
        String source[] =
            { "orgid", "agreement", "revisionnum" };
        setLookupKeyMapInOrder(target, source);
        // The list is limited to rows whose customer matches the work order's pluspcustomer.
        setListCriteria("customer=:pluspcustomer");
    }

    /**
     * When the user has validated and accepted the price schedule, update the
     * sales order for invoicing
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        MboRemote agreementMbo = this.getMboValue().getMbo();
        MboRemote soMbo = this.getMboSet("PLUSPSALESORDER").getMbo(0);
        // A related sales order must exist. Its price schedule sanum takes the pricesched value of
        // this field's mbo.
        soMbo.setValue("PLUSPPRICESCHED.sanum", agreementMbo.getString("pricesched"));
    }
}
