/*
 * Shift field whose list is limited to shifts that have work periods in the chosen calendar and
 * that belong to the chosen organization. Its relationship joins on calcorgid and on this
 * attribute's own value. A non-null shift is rejected while no calendar is set.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldCalcShift extends MAXTableDomain
{
	private String calendar;
	private String orgid;
	
	public PlusPFldCalcShift(MboValue mbv) 
	{
		super(mbv);
		// The SHIFT relationship binds shiftnum to whichever attribute this instance is attached
		// to.
		String attribute = getMboValue().getMboValueInfo().getAttributeName();
		calendar = "calccalendar";
		orgid = "calcorgid";		
		String[] target = new String[] {"calcshift"};
		String[] source = new String[] {"shiftnum"};	
		// add our own relationship for shift, so we can pick the organization
		setRelationship("SHIFT" , "orgid = :" + orgid + " and shiftnum = :" + attribute);
		setLookupKeyMapInOrder(target, source);
	}
	
	public MboSetRemote getList() throws MXException, RemoteException
  {
		// basically we are going to check that a shift exists for the
		// organization and the calendar	
  	MboRemote mbo = getMboValue().getMbo();
		// The filter is applied only when both organization and calendar are set. Otherwise the
		// criteria are cleared and every shift is listed.
		if (mbo.isNull(orgid) == false && mbo.isNull(calendar) == false)  	
	  	setListCriteria("shiftnum in ( select distinct shiftnum from workperiod where calnum = :"+ calendar + ") and orgid = :" + orgid);
	  else
		  setListCriteria("");
		return(super.getList());
  }	
  	  	
	public void validate() throws MXException, RemoteException
	{
		// The calendar check runs only for a non-null shift, so clearing the shift is always
		// allowed.
		if (!getMboValue().isNull())		
			checkCalendar();
		super.validate();
	}
	
	private void checkCalendar() throws MXException, RemoteException
	{
		if (getMboValue().getMbo().isNull(calendar))
		{
			throw new MXApplicationException("pluspservprov", "calendarEmpty");	
		}		
	}

}
