/*
 * Supplies the collection of PlusPPSAssetUse records, creating one for each row and checking the
 * owning service agreement before any add.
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

public class PlusPPSAssetUseSet extends MboSet implements PlusPPSAssetUseSetRemote
{
  public PlusPPSAssetUseSet(MboServerInterface ms)
    throws MXException, RemoteException
  {
    super(ms);
  }

  protected Mbo getMboInstance(MboSet ms)
    throws MXException, RemoteException
  {
    return new PlusPPSAssetUse(ms);
  }

  public void canAdd()
            throws MXException
  {
    try {
      MboRemote owner = this.getOwner();
      if(owner instanceof PlusPServiceAgreementRemote){
		  PlusPServiceAgreementRemote agree = (PlusPServiceAgreementRemote)owner;
		  // The result of isActive is ignored.
		  agree.isActive(true);
       }
    } catch(RemoteException re){
      re.printStackTrace();
      throw new MXApplicationException("system", "remoteexception");
    }
  }

}
