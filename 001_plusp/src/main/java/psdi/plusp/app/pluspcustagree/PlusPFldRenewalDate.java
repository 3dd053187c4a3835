/*
 * Rejects a renewal date that is not strictly after the agreement's start date, and skips the
 * check while either date is empty.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldRenewalDate extends MboValueAdapter
{
	public PlusPFldRenewalDate(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		MboRemote rsreq = getMboValue().getMbo();

		Date startdate = rsreq.getDate("startdate");
		Date enddate = rsreq.getDate("renewaldate");

		// both dates set
		if ((startdate != null) && (enddate != null))
		{
			// Equal dates count as an error, so a renewal on the start date itself is refused
			// along with any earlier one.
			if ((startdate.after(enddate)) || (startdate.equals(enddate)))
			{
				MXApplicationException ex = new MXApplicationException("pluspservprov", "agmtRenewalBeforeStart");
				throw ex;
			}
		}
	}
}
