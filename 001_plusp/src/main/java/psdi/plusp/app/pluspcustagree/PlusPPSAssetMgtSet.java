/*
 * Builds the set of asset-management price lines, creating each member as a PlusPPSAssetMgt.
 * Adding a line is allowed only after an owning service agreement confirms it is active.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPPSAssetMgtSet extends MboSet implements PlusPPSAssetMgtSetRemote
{
	/**
	 * Constructor for PlusPPSAssetMgtSet objects.
	 */
	public PlusPPSAssetMgtSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		// Every row of this set is built as PlusPPSAssetMgt, so that class's add, save and copy
		// rules apply to it.
		return new PlusPPSAssetMgt(ms);
	}

	public void canAdd() throws MXException
	 {
		 try
		    {
			  // Without a service-agreement owner no check is made and the add goes ahead.
			  MboRemote owner =getOwner();
		      if(owner instanceof PlusPServiceAgreementRemote){
		    	  ((PlusPServiceAgreementRemote)owner).isActive(true);
		      }
		    }
		    catch (RemoteException re)
		    {
		      // canAdd declares only MXException, so a remote failure is turned into the
		      // system/remoteexception application error after its trace is printed.
		      re.printStackTrace();
		      throw new MXApplicationException("system", "remoteexception");
		    }
	  }
}
