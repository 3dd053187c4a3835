/*
 * Organization field whose lookup is limited to the organizations in the user's profile. Changing
 * the organization clears calccalendar, because calendars are picked per organization.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.site.FldOrganizationID;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldCalcOrgId extends FldOrganizationID
{

	public PlusPFldCalcOrgId(MboValue mbv) throws MXException
	{
		super(mbv);
	}

  public MboSetRemote getList() throws MXException, RemoteException
  {
  	Mbo mbo = (Mbo)getMboValue().getMbo();
  	String orgs = mbo.getProfile().getOrgsString();
  	orgs = PlusPSLAUtil.getInPhrase("orgid", orgs);
  	setListCriteria(orgs);
  	return(super.getList());
  }
  
  public void action() throws MXException, RemoteException
  {
  	super.action();
		// Runs after the base action, so a calendar chosen under the old organization does not
		// survive the change.
		getMboValue("calccalendar").setValueNull(2L);  	
  }
  

}
