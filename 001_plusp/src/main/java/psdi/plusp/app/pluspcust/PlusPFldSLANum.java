/*
 * Checks an SLA number against the SLA table by sanum. It rejects the number when another record
 * in the same set already holds it. An empty value is accepted once the domain check passes.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldSLANum extends MAXTableDomain {
	public PlusPFldSLANum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
		String whereClause = "sanum=:slanum";

		this.setRelationship("SLA", whereClause);
		String target[] = { "slanum" };
		String source[] = { "sanum" };
		this.setLookupKeyMapInOrder(target, source);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see psdi.mbo.MAXTableDomain#validate()
	 */
	public void validate() throws MXException, RemoteException {
		super.validate();
		if (getMboValue().isNull()) {
			return;
		}

		MboRemote mbo = getMboValue().getMbo();
		MboSetEnumeration mbosetEnum = new MboSetEnumeration(mbo
				.getThisMboSet());
		MboRemote mboElement = null;
		// Each record other than the current one is compared by slanum, ignoring case. For
		// example, sla1 on one row and SLA1 on another fails, and the message gives the other
		// row's number and customer.
		while ((mboElement = mbosetEnum.nextMbo()) != null) {
			if ((mboElement != mbo)
					&& (mboElement.getString("slanum")
							.equalsIgnoreCase(mbo.getString("slanum")))) {

				throw new MXApplicationException("pluspcustomer",
						"slaAlreadyAssociated", new Object[] {
								mboElement.getString("slanum"),
								mboElement.getString("customer") });
			}
		}
	}
}
