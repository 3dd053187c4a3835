package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.app.calendar.FldShiftNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * This validator sets the field list criteria so that only those shifts associated with the selected calendar may be displayed
 */
public class PlusPFldShift extends FldShiftNum
{

	public PlusPFldShift(MboValue mbv) throws MXException
	{
		super(mbv);
		String[] notAllowNullAttr =
		{
			"CalNum"
		};
		setNotAllowNullAttrs(notAllowNullAttr);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		// Filter the shift list based on the selected calendar
		MboRemote mbr = getMboValue().getMbo();

		String calnum = mbr.getString("calnum");

		StringBuffer strBuf = new StringBuffer();
		// Shifts with no orgid are listed alongside those of the current orgid.
		strBuf.append("(:orgid is null or (:orgid is not null and orgid=:orgid)) ");

		if (null != calnum)
		{
			strBuf.append(" and shiftnum in (select shiftnum from workperiod where CALNUM = '");
			// Single quotes are doubled so a calendar number such as A'B stays inside the SQL
			// literal.
			strBuf.append(calnum.replace("'", "''"));
			strBuf.append("')");
		}

		this.setListCriteria(strBuf.toString());

		return super.getList();
	}

}
