/*
 * Checks the agreement's dates against its start date. The end date may not come before the start
 * date, and the renewal date must come strictly after it.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldStartEndDate extends MboValueAdapter
{
	public PlusPFldStartEndDate(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		MboRemote rsreq = getMboValue().getMbo();

		Date startdate = rsreq.getDate("startdate");
		Date enddate = rsreq.getDate("enddate");
		Date renewaldate = rsreq.getDate("renewaldate");

		// both dates set
		if ((startdate != null) && (enddate != null))
		{
			// The end date may equal the start date, because only a start date that is strictly
			// later is rejected.
			if (startdate.after(enddate))
			{
				MXApplicationException ex = new MXApplicationException("pluspservprov", "agmtEndDateBefore");
				throw ex;
			}
		}
		// both dates set
		if ((startdate != null) && (renewaldate != null))
		{
			// Unlike the end date, a renewal date equal to the start date is also rejected.
			if ((startdate.after(renewaldate)) || (startdate.equals(renewaldate)))
			{
				MXApplicationException ex = new MXApplicationException("pluspservprov", "agmtRenewalBeforeStart");
				throw ex;
			}
		}
	}
}
