/*
 * Keeps the inherited work order set behaviour and replaces only record creation, building PlusPWO
 * records; the class also declares MboSetListenable alongside PlusPWOSetRemote.
 */
package psdi.plusp.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetListenable;
import psdi.util.MXException;

public class PlusPWOSet extends WOSet 
implements PlusPWOSetRemote,
           MboSetListenable
{
  /**
   * Constructor
   * 
   * @param ms
   * @throws MXException
   * @throws RemoteException
   */
  public PlusPWOSet(MboServerInterface ms) throws MXException,
      RemoteException
  {
    super(ms);
  }

  /**
   * @see psdi.mbo.MboSet#getMboInstance(MboSet)
   */
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
    // Each record of this set is built here as a PlusPWO bound to the given owning set.
    return new PlusPWO(ms);
  }
}
