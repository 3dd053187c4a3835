/*
 * Costs dialog bean that calls reset right after the standard initialization each time it
 * initializes.
 */
package psdi.plusp.webclient.beans.pluspbill;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPViewCostsBean extends DataBean 
{
	protected void initialize() throws MXException, RemoteException
	{
		super.initialize();
		reset();
	}
}
