package psdi.plusp.app.pluspcust;

import psdi.mbo.MboValue;

/**
 * Field Validator for the PLUSPCUST mbo.  All PLUSPCUST records except inactive PLUSPCUST records are valid.
 */
public class PlusPFldCustomerInactive extends PlusPFldCustomer {
	/**
	 * Only the lookup list is filtered; validation comes from the base class.
	 */
	public PlusPFldCustomerInactive(MboValue mbv) {
		super(mbv);
		// The lookup hides customers whose status maps to INACTIVE in PLUSPCUSTSTATUS.
		setListCriteria("status not in "
				+ "(select value from synonymdomain where maxvalue='INACTIVE' and domainid='PLUSPCUSTSTATUS')");
	}
}
