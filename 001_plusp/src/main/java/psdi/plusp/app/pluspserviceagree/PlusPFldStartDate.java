package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;

import psdi.app.sla.FldDatePair;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXException;

/**
 * StartDate MBO-Field
 *
 */
public class PlusPFldStartDate extends FldDatePair {
		
	/**
	 * Constructor 
	 * @param mbv
	 */
	public PlusPFldStartDate(MboValue mbv)
	{
		super(mbv);
	}

    /**
     * The Start date must be less than end date.
     * Otherwise a warning error message will be thrown out.
     */
    public void validate()
    	throws MXException, RemoteException
    {
    	// The date check runs before the base validation. Failing it raises
    	// sla/invalidStartEndDate as a warning, not an error.
    	if (!super.validateDates("startdate", "enddate", true))
    		throw new MXApplicationWarningException("sla","invalidStartEndDate");
    	super.validate();
    } 
}
