/*
 * Extends the customer application's customer field for bill batches. After the inherited action,
 * it copies nine bill-to address fields from the selected customer record onto the batch and
 * clears the agreement. Its lookup is limited to customers with the active status.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCustomer extends psdi.plusp.app.pluspcust.PlusPFldCustomer {
    public PlusPFldCustomer(MboValue mbv) {
        super(mbv);
    }

    public void action() throws MXException, RemoteException {
        super.action();

        MboRemote toReceiveCopy = getMboValue().getMbo();
        // The first record of the field's lookup set is the chosen customer; if it is null, the
        // address fields keep their current values.
        MboRemote toBeCopied = getMboSet().getMbo(0);

        if (toBeCopied != null) {
            toReceiveCopy.setValue("billtostreetaddr", toBeCopied.getString("billtostreetadd"));
            toReceiveCopy.setValue("billtoaddressline2", toBeCopied.getString("billtoaddressline2"));
            toReceiveCopy.setValue("billtoaddressline3", toBeCopied.getString("billtoaddressline3"));
            toReceiveCopy.setValue("billtocity", toBeCopied.getString("billtocity"));
            toReceiveCopy.setValue("billtoregion", toBeCopied.getString("billtoregion"));
            toReceiveCopy.setValue("billtocounty", toBeCopied.getString("billtocounty"));
            toReceiveCopy.setValue("billtostateprov", toBeCopied.getString("billtostateprov"));
            toReceiveCopy.setValue("billtopostalcode", toBeCopied.getString("billtopostalcode"));
            toReceiveCopy.setValue("billtocountry", toBeCopied.getString("billtocountry"));
        }
        
        // The agreement is cleared because the agreement list filters on customer = :customer, so
        // an agreement of the previous customer would no longer match.
        getMboValue("agreement").setValueNull(2L);
    }
    
    public MboSetRemote getList() throws MXException, RemoteException {

		//
		// Return only active customers.
		//
		this.clearConditionalListWhere();
		// Any conditional where clauses are cleared first, so only this status criterion limits
		// the list.
		setListCriteria("status='" + getTranslator().toInternalString("PLUSPCUSTSTATUS", "ACTIVE") + "'");
		return super.getList();

	}
}
