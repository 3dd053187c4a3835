/*
 * Set of customer-location records; getMboInstance builds each member as a PlusPCustLoc, so the
 * add and validation rules apply to every record it holds.
 */
package psdi.plusp.app.location;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPCustLocSet extends MboSet implements PlusPCustLocSetRemote
{
  public PlusPCustLocSet(MboServerInterface ms) throws MXException, RemoteException
  {
	super(ms);
  }

  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
    return new PlusPCustLoc(ms);
  }

}
