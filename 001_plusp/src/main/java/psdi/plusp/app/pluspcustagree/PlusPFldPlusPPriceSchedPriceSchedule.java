/*
 * Price schedule lookup whose setup depends on the owning record. Under a PLUSPCUSTOMER owner, no
 * relationship, list or key map is set up. Otherwise it validates against PLUSPPRICESCHED by
 * organization, schedule, agreement and revision, and maps all four back from the chosen row.
 * Under a PLUSPAGREEMENT owner, validate only rejects a schedule name used by another row of the
 * same set.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldPlusPPriceSchedPriceSchedule extends
		MAXTableDomain {

	public PlusPFldPlusPPriceSchedPriceSchedule(MboValue mbv) throws RemoteException, MXException {
		super(mbv);
		MboRemote owner = getMboValue().getMbo().getOwner();
		if (owner != null && owner.isBasedOn("PLUSPCUSTOMER")) {
			// Do nothing
		} else {

			setRelationship("PLUSPPRICESCHED", "orgid=:orgid and priceschedule=:priceschedule and agreement=:agreement and revisionnum=:revisionnum");

			if (!getMboValue().getMbo().isZombie()) {
				// The agreement filter is decided once, when the domain is built, so filling
				// agreement later does not narrow this list.
				StringBuffer listCriteria = new StringBuffer("orgid=:orgid");
				if (!getMboValue("agreement").isNull()) {
					listCriteria.append(" and agreement=:agreement");
				}
				setListCriteria(listCriteria.toString());
			}
			else if (getMboValue().getMbo().getOwner() != null) {
				SqlFormat sql = new SqlFormat(getMboValue().getMbo().getOwner(), "orgid=:orgid");
				setListCriteria(sql.format());
			}

			String[] target = {"orgid","agreement","priceschedule","revisionnum"};
			String[] source = {"orgid","agreement","priceschedule","revisionnum"};
			this.setLookupKeyMapInOrder(target, source);
		}
	}

	@Override
	public void validate() throws MXException, RemoteException {
		if (getMboValue().isNull())
			return;

		MboRemote mbo = getMboValue().getMbo();
		MboRemote parent = mbo.getOwner();
		if (parent != null && parent.isBasedOn("PLUSPAGREEMENT")) { // we are creating a price sched. child of an agreement

			String priceSchedule = getMboValue().getString();
			MboSetEnumeration mse = new MboSetEnumeration(mbo.getThisMboSet());

			MboRemote element = null;
			while ( (element = mse.nextMbo()) != null) {
				// Reference inequality skips the row being validated, and the name match ignores
				// case, so PS1 and ps1 count as duplicates and raise dupPriceSched with the name.
				if (element != mbo && element.getString("priceschedule").equalsIgnoreCase(priceSchedule)) {
					throw new MXApplicationException("pluspagree", "dupPriceSched", new String[] {priceSchedule});
				}
			}
		} else
			super.validate();
	}

}
