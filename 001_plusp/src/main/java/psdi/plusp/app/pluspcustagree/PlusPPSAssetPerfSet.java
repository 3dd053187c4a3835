/*
 * Supplies the collection of PlusPPSAssetPerf records: it builds one such record for each row and,
 * before a row is added, runs a check through the owning service agreement when the set belongs to
 * one.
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

public class PlusPPSAssetPerfSet extends MboSet implements PlusPPSAssetPerfSetRemote
{
  public PlusPPSAssetPerfSet(MboServerInterface ms)
    throws MXException, RemoteException
  {
    super(ms);
  }

  protected Mbo getMboInstance(MboSet ms)
    throws MXException, RemoteException
  {
    return new PlusPPSAssetPerf(ms);
  }

  public void canAdd()
            throws MXException
  {
    try {
      MboRemote owner = this.getOwner();
      if(owner instanceof PlusPServiceAgreementRemote){
		  PlusPServiceAgreementRemote agree = (PlusPServiceAgreementRemote)owner;
		  // The boolean result of isActive is discarded, so the check matters only through what
		  // the call itself does, and owners of any other type skip it.
		  agree.isActive(true);
       }
    } catch(RemoteException re){
      re.printStackTrace();
      throw new MXApplicationException("system", "remoteexception");
    }
  }


}
