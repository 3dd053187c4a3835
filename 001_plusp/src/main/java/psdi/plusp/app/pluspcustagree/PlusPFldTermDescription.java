/*
 * When the record loads, this locks both description fields if the chosen term is marked as not
 * editable, and does nothing when termid is empty.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldTermDescription extends MboValueAdapter
{

	public PlusPFldTermDescription(MboValue mbv)
	{
		super(mbv);
	}

	@Override
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();

		MboValue mbv = this.getMboValue();

		// With no termid there is no term to consult, so the description stays as the base init
		// left it.
		if (this.getMboValue("termid").isNull())
			return;

		MboSetRemote termset = mbv.getMbo().getMboSet("TERM");
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("TERMID='");
		// Quotes in the id are doubled so the literal stays well-formed inside the where clause.
		strBuf.append(this.getMboValue("termid").getString().replace("'", "''"));
		strBuf.append("'");
		termset.setWhere(strBuf.toString());
		MboRemote term = termset.getMbo(0);

		// A term id with no matching row leaves the description editable.
		if (term != null && !term.getBoolean("canedit"))
		{
			this.getMboValue("description").setReadOnly(true);
			this.getMboValue("description_longdescription").setReadOnly(true);
		}
	}
}
