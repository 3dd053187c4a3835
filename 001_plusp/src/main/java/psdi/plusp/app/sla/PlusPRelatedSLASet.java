/*
 * Set of related SLA records whose members are created as PlusPRelatedSLA. Adding is gated on the
 * owner: when the owner is a service agreement, its active check runs first, and any
 * RemoteException is turned into an application error.
 */
package psdi.plusp.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.RelatedSLASetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPRelatedSLASet extends MboSet implements RelatedSLASetRemote
{
	
	public PlusPRelatedSLASet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}
	
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
  	return new PlusPRelatedSLA(ms);
  }
  
  public void canAdd() throws MXException
	{
  	try
  	{
  		MboRemote owner = getOwner();		
			// Owners of any other type are not checked, and the add is allowed.
			if (owner instanceof PlusPServiceAgreementRemote)
  		{
  			//check the active state of the owning service agreement
  			((PlusPServiceAgreementRemote)owner).isActive(true);
  		}
  		return;
  	}
  	catch (RemoteException re)
		{
			re.printStackTrace();			
			// The remote failure is printed, then rethrown as a generic system message, because
			// canAdd declares only MXException.
			throw new MXApplicationException("system", "remoteexception");
		}			
	}  
}
