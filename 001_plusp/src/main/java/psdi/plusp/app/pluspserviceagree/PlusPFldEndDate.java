/*
 * Rejects an end date that fails the parent's date-pair check against startdate, raising the sla
 * invalidStartEndDate warning before the parent validation runs.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.sla.FldDatePair;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXException;

public class PlusPFldEndDate extends FldDatePair
{
    public PlusPFldEndDate(MboValue mbv)
    {
        super(mbv);
    }

    public void validate() throws MXException, RemoteException
    {
        if (!super.validateDates("enddate", "startdate", false))
        {
            throw new MXApplicationWarningException("sla", "invalidStartEndDate");
        }
        super.validate();
    }
}
