/*
 * Organization field for SLA ticket scoping. Its lookup is limited to the user's profile
 * organizations. When the ticketorgid attribute changes, a set ticketsiteid is cleared so the site
 * cannot belong to another organization.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.site.FldOrganizationID;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldSLATicketOrgId extends FldOrganizationID
{
	
	public PlusPFldSLATicketOrgId(MboValue mbv) throws MXException
	{
		super(mbv);
		String[] source = new String[] { "orgid" };
    // The lookup writes orgid into whichever attribute this instance is bound to, so one class
    // serves more than one attribute.
    String[] target = new String[] { getMboValue().getAttributeName() };
		setLookupKeyMapInOrder(target, source);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();	
		String thisAttr = getMboValue().getAttributeName();
		PlusPSLA sla = (PlusPSLA)getMboValue().getMbo();	
		// The check uses the attribute name because other attributes using this class must not
		// clear the site.
		if (thisAttr.equalsIgnoreCase("ticketorgid") && !sla.isNull("ticketsiteid"))
		{		
			sla.setValue("ticketsiteid", (String)null, 11L);			
		}
	}	
	
  public MboSetRemote getList() throws MXException, RemoteException
  {
  	Mbo mbo = (Mbo)getMboValue().getMbo();
  	String orgs = mbo.getProfile().getOrgsString();
  	orgs = PlusPSLAUtil.getInPhrase("orgid", orgs);
  	setListCriteria(orgs);
  	return(super.getList());
  }	

}
