package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Field domain for SHIFTNUM
 * 
 */
public class PlusPFldShift extends MAXTableDomain {

	/**
	 * The calendar field
	 */
	private String calendar;
	
	private String orgid;
	

	/**
	 * Constructor
	 * 
	 * @param mv	MboValue
	 * @throws RemoteException	
	 */
	public PlusPFldShift(MboValue mv) throws RemoteException {
		
		super(mv);
		String attr = getMboValue().getMboValueInfo().getAttributeName();
		calendar = "calendar";
		
		Mbo mbo = mv.getMbo();
		// Price schedules keep the shift's org in orgid; other records keep it in calendarorgid.
		if (!mbo.isBasedOn("PLUSPPRICESCHED"))
			orgid = "calendarorgid";
		else
			orgid = "orgid";
		// A shift is matched by org and shift number only; the calendar is checked separately in
		// validate.
		setRelationship("SHIFT", "orgid = :" + orgid + " and shiftnum = :" + attr);
		String[] fulfill = {"orgid", "shiftnum"};
		// Lookup copies the shift's orgid into the org attribute chosen above, and its shiftnum
		// into shift.
		String[] validate = {orgid, "shift"};
		setLookupKeyMapInOrder(validate, fulfill);
		
	}
	
	/**
	 * Return a MboSet in response to typeahead or picklist requests. 
	 *
	 * @return 	MBOSetRemote	a set representing a list of lookup values
	 * @exception <code>MXException</code>
	 * @exception <code>RemoteException</code>
	 */	
	public MboSetRemote getList() throws MXException, RemoteException
	{
		// calendar and orgid/calendarorgid must be matched in order to get the correct shift, 
		// so pass calendar and orgid/calendarorgid as criteria
		
		calendar = "calendar";
		Mbo mbo = getMboValue().getMbo();
		// With no calendar, criteria set by an earlier call, if any, are kept; with one, only
		// shifts that have work periods in that calendar are listed.
		if (!mbo.isNull(calendar))
			setListCriteria("orgid=:" + orgid + " and shiftnum in ( select distinct shiftnum from workperiod where calnum = :" + calendar + " )");
		
		return super.getList();
	}
	
	/**
	 * Validate data
	 * 
	 * @exception MXException if an error occurs
	 * @exception RemoteException if an error occurs in remote call
	 */
	public void validate() throws MXException, RemoteException {
		
		// A non-null shift needs a calendar: an empty calendar raises pluspservprov/calendarEmpty
		// before the table check runs.
		if (!getMboValue().isNull()) {
			checkCalendar();
		}
		super.validate();		
	}
	
	/**
	 * Check calendar
	 * 
	 * @throws MXException
	 * @throws RemoteException
	 */
	private void checkCalendar() throws MXException, RemoteException {
		
		Mbo mbo = getMboValue().getMbo();
		
		if (mbo.isNull(calendar)) {
			throw new MXApplicationException("pluspservprov","calendarEmpty");
		}
	}
	
}
