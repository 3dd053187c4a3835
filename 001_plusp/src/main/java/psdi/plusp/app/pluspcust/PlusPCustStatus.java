/*
 * Status history record that, when added under an owner, stamps the server date as both the as-of
 * and change date, copies the owner's status and customer, records the current user as changer,
 * then sets flag 7L on the customer, status and org fields.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusPCustStatus extends Mbo implements PlusPCustStatusRemote {

	private static final String alwaysReadOnly[] =
	{ "CUSTOMER", "STATUS", "ORGID" };

	public PlusPCustStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * @see psdi.mbo.Mbo#add()
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		MboRemote owner = getOwner();
		// With no owner, the record is added with none of these values filled in.
		if (owner != null) {
			long accessModifiers = 11L;
			Date currentDT = MXServer.getMXServer().getDate();
			String status = owner.getString("status");
			String customer = owner.getString("customer");
			String changedBy = getUserInfo().getUserName();
			setValue("AsOfDate", currentDT, accessModifiers);
			setValue("CHANGEDATE", currentDT, accessModifiers);
			setValue("STATUS", status, accessModifiers);
			setValue("CUSTOMER", customer, accessModifiers);
			setValue("CHANGEBY", changedBy, accessModifiers);
			setFieldFlag(alwaysReadOnly, 7L, true);

		}
	}
	
}
