/*
 * Validates an organization field against active ORGANIZATION rows and limits its lookup to active
 * organizations. Whenever the organization changes, it clears the record's siteid.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldOrgID extends MAXTableDomain {
	
	public PlusPFldOrgID(MboValue mbv)
	{
		super(mbv);
		setRelationship("ORGANIZATION","orgid = :orgid and active = :yes");
		setListCriteria("active=:yes");

		String args1[] = {"orgid"};
        String args2[] = {"orgid"};
        setLookupKeyMapInOrder(args1, args2);
	}

    public void action()
	throws MXException, RemoteException
	{
		super.action();
        Mbo mbo = getMboValue().getMbo();
        if(mbo == null)
            return;
        // The site is blanked with modifier 11L after the base action, because the site chosen
        // before may not belong to the new organization.
        mbo.setValue("siteid", (String)null, 11L);
	}
	
}
