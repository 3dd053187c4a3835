/*
 * Before adding a term row or running selectterms, asks the parent agreement to validateStatus.
 */
package psdi.plusp.webclient.beans.pluspagree;

import java.rmi.RemoteException;

import psdi.plusp.app.pluspcustagree.PluspAgreeStateful;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPTermsBean extends DataBean
{
	public PlusPTermsBean()
	{
	}
	
	public int addrow() throws MXException
	{
		try
		{
			((PluspAgreeStateful)parent.getMbo()).validateStatus();
		} catch (RemoteException e)
		{
			// A remote failure is only printed and the row is still added. An MXException from
			// validateStatus propagates and stops it.
			e.printStackTrace();
		}
		return super.addrow();
	}

	public int selectterms() throws MXException
	{
		try
		{
			((PluspAgreeStateful)parent.getMbo()).validateStatus();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return 2 ;
	}
		
}
