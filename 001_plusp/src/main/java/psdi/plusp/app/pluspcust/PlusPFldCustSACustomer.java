package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * MaxType field validator for the CUSTOMER field of the PLUSPCUSTSA mbo.  A CUSTOMER is considered valid if all of these are true.
 * The customer is a valid CUSTOMER
 * The customer has not been associated with the currently corresponding SERVICEADDRESS
 */
public class PlusPFldCustSACustomer extends PlusPFldCustomer {
	public PlusPFldCustSACustomer(MboValue mbv) {
		super(mbv);
	}

	/**
	 * Runs the inherited CUSTOMER check first, then rejects duplicates within the current set.
	 */
	public void validate() throws MXException, RemoteException {
		super.validate();
		validateAssociateCustomerAction();
	}

	private void validateAssociateCustomerAction() throws MXException,
			RemoteException, MXApplicationException {
		String thisValue = this.getValueTryingToBeAssigned();
		MboSetRemote customerSet = getAllAssociatedCustomers();
		denyCustomerFoundTwice(thisValue, customerSet);
	}

	/**
	 * The set already holds this record with its new value, so one match is expected and a second
	 * match means a duplicate.
	 */
	private void denyCustomerFoundTwice(String thisValue,
			MboSetRemote customerSet) throws MXException, RemoteException,
			MXApplicationException {
		int timesFound = 0;
		boolean foundTwice = false;
		// The comparison ignores case, so "ABC" and "abc" count as the same customer.
		for (int i = customerSet.count() - 1; i >= 0; i--) {
			MboRemote customer = customerSet.getMbo(i);
			if (thisValue.equalsIgnoreCase(customer.getString("customer")))
				timesFound++;
			// Throws as soon as the count reaches 2, without scanning the rest of the set.
			foundTwice = timesFound > 1;
			if (foundTwice)
				throw new MXApplicationException("pluspservprov",
						"customerAlreadySelected");
		}
	}

	/**
	 * Returns the set this record belongs to, including itself and any unsaved siblings.
	 */
	private MboSetRemote getAllAssociatedCustomers() {
		return getMboValue().getMbo().getThisMboSet();
	}

	private String getValueTryingToBeAssigned() throws MXException {
		return getMboValue().getString();
	}
}
