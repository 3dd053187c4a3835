/*
 * Supplies the collection of PlusPPSCraftPric records, creating one for each row; its add check is
 * the same one used by the asset-use and asset-performance sets.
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

public class PlusPPSCraftPricSet extends MboSet implements PlusPPSCraftPricSetRemote
{
  public PlusPPSCraftPricSet(MboServerInterface ms)
    throws MXException, RemoteException
  {
    super(ms);
  }

  protected Mbo getMboInstance(MboSet ms)
    throws MXException, RemoteException
  {
    return new PlusPPSCraftPric(ms);
  }

  public void canAdd()
            throws MXException
  {
    try {
      MboRemote owner = this.getOwner();
      // When the owner is not a service agreement, for instance when it is null, the add goes
      // ahead with no check.
      if(owner instanceof PlusPServiceAgreementRemote){
		  PlusPServiceAgreementRemote agree = (PlusPServiceAgreementRemote)owner;
		  agree.isActive(true);
       }
    } catch(RemoteException re){
      re.printStackTrace();
      // The RemoteException is printed and rethrown as an application error, so callers see only
      // MXException.
      throw new MXApplicationException("system", "remoteexception");
    }
  }
  

  
}
