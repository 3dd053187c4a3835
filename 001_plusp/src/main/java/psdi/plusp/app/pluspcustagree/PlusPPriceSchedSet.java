package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.Translate;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSet;
import psdi.plusp.app.workorder.PlusPWorkorderUtil;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Class relating to Price Schedule (PS) set.
 */
public class PlusPPriceSchedSet extends PlusPServiceAgreementSet implements PlusPPriceSchedSetRemote
{

	public PlusPPriceSchedSet(MboServerInterface ms) throws RemoteException, MXException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		// The ms argument is ignored; each record is created with this set as its owner.
		return new PlusPPriceSched(this);
	}

	/**
	 * populate to a new service request from this set of matched agreements.
	 * 
	 * @param subject
	 *            Mbo to be subjected to populate process.
	 * @return array of service agreement mbo ids, if found match of agreement.
	 * @exception MXException
	 * @exception RemoteException
	 */
	public String[] apply(MboRemote subject) throws MXException, RemoteException
	{
		PlusPAgreementFinder saFinder = new PlusPAgreementFinder();
		return saFinder.applyPS(this, subject);
	}

	/**
	 * Goes through the rows one by one and changes each one's status; if a row fails, the rows
	 * after it are left unchanged.
	 */
	public void changeStatus(String status, Date changeDate, String memo, long accessModifier) throws RemoteException, MXException
	{
		if (!isEmpty())
		{
			StatefulMboRemote smr = null;
			for (int i = 0; i < this.count(); i++)
			{
				smr = (StatefulMboRemote) getMbo(i);
				smr.changeStatus(status, changeDate, memo, accessModifier);
			}
		}
	}

	public void canAdd() throws MXException
	{
		super.canAdd();
		MboRemote owner = getOwner();
		if (owner instanceof PlusPAgreement)
		{
			((PlusPAgreement) owner).canPerformEdit();
		}
	}

	/**
	 * Restricts to approved agreements of the parent's object and customer.
	 */
	public String getWhereClause(MboRemote paMbo) throws MXException, RemoteException
	{
		// The match is by object name, the external value of the approved status, and the
		// customer; for work orders the work order class is used as the object name.
		String fieldPrefix = PlusPAgreementFinder.getFieldPrefix(paMbo);

		Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();
		String apprStatus = tr.toExternalDefaultValue("PLUSPAGREESTATUS", "APPR", paMbo);
		String objName = paMbo.getName();
		if (paMbo instanceof WO)
		{
			objName = PlusPWorkorderUtil.getWOClassName(paMbo);
		}

		// escape quotes in the customer value for the SQL literal
		String customer = paMbo.getString(fieldPrefix + "customer");
		if (customer != null)
		{
			// Single quotes are doubled before they are placed into the SQL string literal. A null
			// customer ends up as the text 'null' in the clause.
			customer = customer.replace("'", "''");
		}

		String whereClause = " objectname = '" + objName + "' and " + "status = '" + apprStatus + "' " + " and "
				+ "customer = '" + customer + "' ";
		return whereClause;
	}

}
