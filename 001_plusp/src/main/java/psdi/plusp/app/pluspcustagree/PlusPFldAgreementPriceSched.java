/*
 * Lookup domain that matches an agreement reference to PLUSPAGREEMENT by organization, revision
 * and agreement number, and maps those three fields back from the chosen row.
 */
package psdi.plusp.app.pluspcustagree;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusPFldAgreementPriceSched extends MAXTableDomain {
	public PlusPFldAgreementPriceSched(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship("PLUSPAGREEMENT", "orgid=:orgid and revisionnum=:revisionnum and agreement=:agreement");

		// A live record filters the list by its own orgid. A zombie record takes orgid from its
		// owner, and with no owner no list filter is set.
		if (!getMboValue().getMbo().isZombie())
			setListCriteria("orgid=:orgid");
		else if (getMboValue().getMbo().getOwner() != null) {
			SqlFormat sql = new SqlFormat(getMboValue().getMbo().getOwner(), "orgid=:orgid");
			setListCriteria(sql.format());
		}

		String[] target = {"orgid","revisionnum","agreement"};
		String[] source = {"orgid","revisionnum","agreement"};
		this.setLookupKeyMapInOrder(target, source);
		
	}
}
