package psdi.plusp.app.pluspcust;

import psdi.mbo.MboValue;

/**
 * MaxType field validator for the CUSTOMER field of the PLUSPCUSTRP mbo.  A CUSTOMER is considered valid if all of these are true.
 * The customer is a valid CUSTOMER
 * The customer has not been associated with the currently corresponding RESPONSEPLAN
 */
public class PlusPFldCustRPCustomer extends PlusPFldCustSACustomer {
	public PlusPFldCustRPCustomer(MboValue mbv) {
		super(mbv);
		// The lookup hides customers already linked to this response plan; validation itself is
		// inherited.
		setListCriteria("customer not in (select customer from pluspcustrp where responseplan = :responseplan)");
	}
}
