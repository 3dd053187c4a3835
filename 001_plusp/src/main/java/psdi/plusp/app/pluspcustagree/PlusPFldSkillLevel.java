/*
 * Looks up skill levels in CRAFTSKILL. The lookup list narrows to the record's craft when one is
 * filled in and otherwise shows every skill level of the organization. getList rewrites the
 * relationship and criteria each time it is called.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Skill level domain, filtered by the craft when one is set. */
public class PlusPFldSkillLevel extends MAXTableDomain
{

	public PlusPFldSkillLevel(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv);

		// The constructor's relationship matches on orgid, craft and skilllevel together, so a
		// value is valid only for its own craft.
		this.setRelationship("CRAFTSKILL", "orgid = :orgid and craft=:craft and skilllevel=:skilllevel ");

		String[] sourcekey = new String[] { "orgid", "craft", "skilllevel" };
		String[] mbvkey = new String[] { "orgid", "craft", "skilllevel" };

		this.setLookupKeyMapInOrder(mbvkey, sourcekey);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboRemote mbr = this.getMboValue().getMbo();
		String craft = mbr.getString("craft");
		StringBuffer strBuf = new StringBuffer();

		// A craft made of blanks counts as no craft. Quotes are doubled before the value is
		// embedded, so a craft such as A'1 becomes 'A''1'.
		if (craft != null && craft.trim().length() > 0)
		{
			strBuf.append("orgid = :orgid and ");
			strBuf.append("craft = '");
			strBuf.append(craft.replace("'", "''"));
			strBuf.append("'");

			this.setListCriteria(strBuf.toString());
			// The relationship gets the same clause as the list, which replaces the three-key
			// relationship set in the constructor.
			this.setRelationship("CRAFTSKILL", strBuf.toString());
		}
		else
		{
			// No craft set: list all skill levels of the organization
			String[] sourcekey = new String[] { "skilllevel", "craft" };
			String[] mbvkey = new String[] { "skilllevel", "craft" };

			// The key map changes to skilllevel and craft here, with orgid removed, while the list
			// and relationship filter on orgid alone.
			this.setLookupKeyMapInOrder(mbvkey, sourcekey);
			this.setListCriteria("orgid = :orgid ");
			this.setRelationship("CRAFTSKILL", "orgid = :orgid ");
		}

		return super.getList();
	}

}
