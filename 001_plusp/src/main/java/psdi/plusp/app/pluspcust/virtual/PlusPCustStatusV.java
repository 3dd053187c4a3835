/*
 * Holds the values for one customer status change as a record that is not saved; add fills in the
 * current date, the owning customer's status and key, and the current user, then sets flag 7 on
 * the CUSTOMER field.
 */
package psdi.plusp.app.pluspcust.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

//----------------------------------------------------------------------------------------
// PlusPCustStatusV - Virtual MBO created to facilitate batch changing the status of one
// or more customers
// ---------------------------------------------------------------------------------------

public class PlusPCustStatusV extends NonPersistentMbo implements NonPersistentMboRemote
{
	private static final String[] alwaysReadOnly = { "CUSTOMER" };

	public PlusPCustStatusV(MboSet ms) throws MXException, java.rmi.RemoteException
	{
		super(ms);
	}

	// Default values for fields
	public void add() throws MXException, RemoteException
	{
		// Runs the base add first so that the defaults below are set on an initialized record.
		super.add();
	    long accessModifiers = 11L;
	    Date currentDT = MXServer.getMXServer().getDate();
	    // getOwner must be the customer record, because its status and key are copied here, so the
	    // form starts at the customer's current status.
	    String status = this.getOwner().getString("status");
	    String customer = this.getOwner().getString("customer");
	    String changedBy = this.getUserInfo().getUserName();
	    
	    this.setValue("AsOfDate", currentDT, accessModifiers);
	    this.setValue("CHANGEDATE", currentDT, accessModifiers);
	    this.setValue("STATUS", status, accessModifiers);
	    this.setValue("CUSTOMER", customer, accessModifiers);
	    this.setValue("CHANGEBY", changedBy, accessModifiers);
	    // Applied after CUSTOMER has been given its value above.
	    setFieldFlag(alwaysReadOnly, 7L, true);
	}

}
