/*
 * Validates termid against TERM and copies the term's description into the record. Once a term is
 * picked from the lookup, termid is locked. If that term is marked as not editable, both
 * description fields are locked as well.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldTermId extends MAXTableDomain
{

	public PlusPFldTermId(MboValue mbv)
	{
		super(mbv);

		this.setRelationship("TERM", "termid = :termid");
		// The orgid filter is added to the list under the condition named "1".
		this.addConditionalListWhere("orgid", "1", "orgid = :orgid");

		String[] sourcekey = new String[] { "termid" };
		String[] mbvkey = new String[] { "termid" };

		this.setLookupKeyMapInOrder(mbvkey, sourcekey);
	}

	// Copies the term's description, or clears it when no term is found
	@Override
	public void action() throws MXException, RemoteException
	{
		// The base action runs first, and getMboSet() is then read for the term that matches the
		// new value.
		super.action();

		MboRemote term = this.getMboSet().getMbo(0);

		if (term != null)
		{
			this.getMboValue("description").setValue(term.getString("description"));
			this.getMboValue("description_longdescription").setValue(term.getString("description_longdescription"));
		}
		else
		{
			// Both description fields are cleared together, so a stale description never remains
			// after an unmatched or cleared termid.
			this.getMboValue("description").setValueNull();
			this.getMboValue("description_longdescription").setValueNull();
		}
	}

	@Override
	public void setValueFromLookup(MboRemote mboRemote) throws MXException, RemoteException
	{
		// Only take the lookup value while termid is still editable
		if (!this.getMboValue("termid").isReadOnly())
		{
			super.setValueFromLookup(mboRemote);
		}

		MboValue mbv = this.getMboValue();

		// An empty value after the lookup leaves every flag unchanged.
		if (mbv.isNull())
		{
			return;
		}

		// The TERM set is re-queried by the stored termid, which is the lookup value only when it
		// was accepted above.
		MboSetRemote termset = mbv.getMbo().getMboSet("TERM");
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("TERMID='");
		strBuf.append(this.getMboValue("termid").getString().replace("'", "''"));
		strBuf.append("'");
		termset.setWhere(strBuf.toString());

		MboRemote term = termset.getMbo(0);

		if (term == null)
		{
			System.out.println("term is null");
		}
		else
		{
			// termid is locked only when a matching term exists, so a lookup that finds nothing
			// leaves the field open to another pick.
			if (!term.getBoolean("canedit"))
			{
				this.getMboValue("description").setReadOnly(true);
				this.getMboValue("description_longdescription").setReadOnly(true);
			}

			// Lock termid once a term has been chosen
			this.getMboValue("termid").setReadOnly(true);

		}
	}
}
