package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPMatMUSet extends MboSet implements PlusPMatMUSetRemote
{
	/**
	 * Constructor for PlusPMatMUSet objects.
	 */
	public PlusPMatMUSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}
	/**
	 * @param ms A valid MboSet reference for which the Mbo will process from.
	 * @return A PlusPMatMU object reference.
	 * @exception MXException Thrown by application.
	 * @exception java.rmi.RemoteException Thrown by application.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusPMatMU(ms);
	}
	
	 public void canAdd() throws MXException
	 {
		 // A RemoteException is rewrapped because canAdd declares only MXException.
		 try
		    {
			  MboRemote owner =getOwner();
		      // Only service agreement owners are checked before an add.
		      if(owner instanceof PlusPServiceAgreementRemote){
		    	  ((PlusPServiceAgreementRemote)owner).isActive(true);
		      }
		    }
		    catch (RemoteException re)
		    {
		      re.printStackTrace();
		      throw new MXApplicationException("system", "remoteexception");
		    }
	  }
}
