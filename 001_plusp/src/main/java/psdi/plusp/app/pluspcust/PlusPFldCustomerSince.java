/*
 * Rejects a customer-since date that lies after the server's current date. An empty value passes
 * without any check.
 */
package psdi.plusp.app.pluspcust;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldCustomerSince extends MboValueAdapter
{
	
    public PlusPFldCustomerSince(MboValue mbv)
    {		
		super(mbv);    
	}
    
    
	public void validate() throws MXException, RemoteException
	{
		MboValue customerSince = getMboValue();
		
		if( customerSince.isNull())
		{
			return;
		}
		
		// The server's date is used, not the client's. Date.after compares full timestamps, so a
		// value even seconds ahead of now fails.
		Date todaysDate = MXServer.getMXServer().getDate();	
		Date date = customerSince.getDate();
		
		if (date.after(todaysDate))
		{
			throw new MXApplicationException("pluspservprov", "custCustomerSinceDate");
		}
	}
	
}
