/*
 * Calendar field whose lookup, relationship and validation are scoped by the calcorgid attribute
 * on the same record. The lookup is filtered to that organization when one is set. A non-null
 * calendar is rejected while the organization is empty. Changing the calendar clears calcshift.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.calendar.FldCalNum;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldCalcCalendar extends FldCalNum
{
	/**
	 * These hold the attribute names on the owning record, not values.
	 */
	private String shift = "calcshift";
	private String orgid = "calcorgid";
	private String calendar = "calccalendar";
	
	public PlusPFldCalcCalendar(MboValue mbv) throws MXException
	{
		super(mbv);
		// add our own relationship for calendar, so we can pick the organization
		setRelationship("CALENDAR", "orgid=:" + orgid + " and calnum = :" + calendar);
		// Target and source pair by position: orgid feeds calcorgid, and calnum feeds
		// calccalendar.
		String[] target = new String[] {orgid,calendar};
		String[] source = new String[] {"orgid","calnum"};
		setLookupKeyMapInOrder(target,source);		
	}
	
	public MboSetRemote getList() throws MXException, RemoteException
  {
  	// With no organization set, the criteria are cleared and every calendar is listed.
  	if (!getMboValue().getMbo().isNull(orgid))
  	{
  		setListCriteria("orgid = :" + orgid);
  	}
  	else
  		setListCriteria("");
  	return(super.getList());
  }
	
	public void validate() throws MXException, RemoteException
	{
		if (!getMboValue().isNull())		
			checkCalcOrg();
		super.validate();
	}
	
	private void checkCalcOrg() throws MXException, RemoteException
	{
		if (getMboValue().getMbo().isNull(orgid))
		{
			throw new MXApplicationException("sla", "orgEmpty");	
		}		
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();	
		// The shift was picked for the old calendar, so it is cleared once the base action has
		// run.
		getMboValue().getMbo().setValueNull(shift, 11L); 				
	}	

}
