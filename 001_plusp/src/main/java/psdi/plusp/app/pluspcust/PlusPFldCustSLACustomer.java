package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * MaxType field validator for the CUSTOMER field of the PLUSPCUSTSLA mbo.  A CUSTOMER is considered valid if all of these are true.
 * The customer is a valid CUSTOMER
 * The customer has not been associated with the currently corresponding SLA
 */
public class PlusPFldCustSLACustomer extends PlusPFldCustSACustomer {
	public PlusPFldCustSLACustomer(MboValue mbv) throws RemoteException,
			MXException {
		super(mbv);
		// The lookup hides customers already linked to this SLA; duplicate checking is inherited.
		setListCriteria("customer not in (select customer from pluspcustsla where slanum = :slanum)");
	}
}
