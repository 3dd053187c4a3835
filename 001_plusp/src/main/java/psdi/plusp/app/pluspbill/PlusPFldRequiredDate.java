package psdi.plusp.app.pluspbill;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Rejects a required date earlier than the server date; an empty date skips the check.
 */
public class PlusPFldRequiredDate extends MboValueAdapter
{

	/**
	 * Constructor
	 */
	public PlusPFldRequiredDate()
	{
	}

	/**
	 * constructor to set the Mbo an field being validated
	 * 
	 * @param mbv field being initialized
	 */
	public PlusPFldRequiredDate(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * No service providers should allow a required date before the current date.
	 */
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		if (getMboValue().getDate() != null)
		{
			// Uses the server's clock, not the client's, so every client is held to the same
			// current date.
			Date today = MXServer.getMXServer().getDate();
			if (getMboValue().getDate().before(today))
				throw new MXApplicationException("pluspservprov", "reqreviewdate");
		}
	}
}
