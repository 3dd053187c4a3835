/*
 * Checks a PERSONID field against PERSON. The lookup list offers only persons whose status is not
 * a synonym of INACTIVE. When the field is emptied or matches no person, the record's phone and
 * email are cleared. validate runs the domain check first, then reads the first person through the
 * record's PERSON relationship.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldPersonId extends MAXTableDomain
{
	public PlusPFldPersonId(MboValue mbv)
			
	{
		super(mbv);
		
		this.setRelationship("PERSON","personid=:personid");
		this.setListCriteria("status not in (select value from synonymdomain where domainid='PERSONSTATUS' AND maxvalue='INACTIVE')");
		
		String target[] = { "personid" };
		String source[] = { "personid" };
		
		this.setLookupKeyMapInOrder(target, source);
	}	
	
	public void action() throws MXException, RemoteException {
		
		super.action();
		
		MboRemote custMbo = getMboValue().getMbo();
		// This is the set that the domain's relationship selects, so an empty set means the
		// entered id matched no person.
		MboSetRemote custSet = this.getMboSet();
		
		// Clear the contact details when no person is selected
		if (getMboValue().isNull() || custSet.isEmpty()) {

			custMbo.setValueNull("phone.phonenum", 11L);
			
			custMbo.setValueNull("email.emailaddress", 11L);
		}
		
	}

	@Override
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		
		MboRemote person = getMboValue().getMbo().getMboSet("PERSON").getMbo(0);

		if (person!=null)
		{
			// This check compares against the literal value INACTIVE, while the list criteria
			// exclude every synonym of it.
			if (person.getString("status").equals("INACTIVE"))	
			{
				throw new MXApplicationException("pluspcustcontact", "inactiveuser",new String[] {(getMboValue().getMbo().getString("personid"))});
			}
		}
	}

	
}
