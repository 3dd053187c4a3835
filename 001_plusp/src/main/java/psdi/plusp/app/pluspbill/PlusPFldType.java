/*
 * After a type change, copies the description of the matching PLUSPGBTRANSTYPE synonym into the
 * record's description. The lookup list is limited to synonyms whose internal value is ACTUAL.
 */
package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusPFldType extends SynonymDomain
{
	public PlusPFldType(MboValue mv)
	{
		super(mv);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();

		MboRemote gb = getMboValue().getMbo();
		MboSetRemote domainSet = gb.getMboSet("$GB_SYNONYMDOMAIN", "SYNONYMDOMAIN", "domainid = 'PLUSPGBTRANSTYPE' and value = :type");
		// The reset makes the set query again, so that :type binds to the newly set value.
		domainSet.reset();

		MboRemote domain = domainSet.getMbo(0);
		// the type may have no matching PLUSPGBTRANSTYPE synonym
		if(domain != null)
			gb.setValue("description", domain.getString("description"));
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboSetRemote list = super.getList();
		// The restriction is applied before reset, so the returned list is fetched with it.
		list.setWhere("maxvalue = 'ACTUAL'");
		list.reset();
		return list;
	}
}
