package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Class: Maximo Contract Status Table specific functionality<br>
 */
public class PlusPAgmtStatusSet extends MboSet
  implements PlusPAgmtStatusSetRemote
{
 /**
  * Constructor for <code>PlusPAgmtStatusSet</code> object.
  * @param ms MboServerInterface object
  * @throws MXException 
  * @throws RemoteException 
  */
  public PlusPAgmtStatusSet(MboServerInterface ms) throws MXException, RemoteException
  {
      super(ms);
  }

  /**
   * Every record in this set is a PlusPAgmtStatus, so new rows copy their details from the owner.
   */
  protected Mbo getMboInstance(MboSet ms) throws MXException, java.rmi.RemoteException
  {
    return new PlusPAgmtStatus(ms);
  }
}
