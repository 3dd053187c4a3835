/*
 * Site field for SLA ticket scoping. Its lookup is limited to the user's profile sites and, when
 * ticketorgid is set, to that organization. Picking a site from the lookup also fills ticketorgid
 * from the chosen site's orgid, which keeps the two attributes consistent.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.site.FldSiteID;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldSLATicketSiteId extends FldSiteID
{
	
	public PlusPFldSLATicketSiteId(MboValue mbv) throws MXException
	{
		super(mbv);
		String[] source = new String[] { "siteid" };
    String[] target = new String[] { getMboValue().getAttributeName() };
		setLookupKeyMapInOrder(target, source);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();	
	}
	
	public void setValueFromLookup(MboRemote mboremote) throws MXException, RemoteException
	{
		super.setValueFromLookup(mboremote);
		Mbo mbo = (Mbo)getMboValue().getMbo();
		// Runs after the base copy, so ticketorgid follows the picked site even when it was empty
		// or held another organization.
		mbo.setValue("ticketorgid", mboremote.getString("orgid"), 11L);		
	}	
	
  public MboSetRemote getList() throws MXException, RemoteException
  {
  	Mbo mbo = (Mbo)getMboValue().getMbo();
  	String listCriteria = mbo.getProfile().getSitesString();
  	listCriteria = PlusPSLAUtil.getInPhrase("siteid", listCriteria);  	
  	// The organization filter is appended to the site IN phrase with "and" only when ticketorgid
  	// is set. With no organization, every profile site is listed.
  	if (!getMboValue().getMbo().isNull("ticketorgid"))
			listCriteria += " and orgid = :ticketorgid";
		setListCriteria(listCriteria);	
  	return( super.getList());
  }	

}
