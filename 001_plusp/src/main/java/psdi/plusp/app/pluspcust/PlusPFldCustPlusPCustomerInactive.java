package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Field Validator for the PLUSPCUSTOMER field.
 * All PLUSPCUST records EXCEPT inactive PLUSPCUST records are valid.
 */
public class PlusPFldCustPlusPCustomerInactive extends MAXTableDomain
{

	public PlusPFldCustPlusPCustomerInactive(MboValue mbv)
			throws MXException, RemoteException
	{

		super(mbv);
		// The relationship and lookup keys bind this validator to the pluspcustomer attribute
		// rather than to customer.
		setRelationship("PLUSPCUSTOMER", "customer=:pluspcustomer");
		// The lookup hides customers whose status maps to INACTIVE in PLUSPCUSTSTATUS.
		setListCriteria("status not in "
				+ "(select value from synonymdomain where maxvalue='INACTIVE' and domainid='PLUSPCUSTSTATUS')");
			String[] target =
			{
					"pluspcustomer" };
		String[] source =
		{
				"customer" };
		this.setLookupKeyMapInOrder(target, source);
	}

}
