/*
 * Rejects a range whose lower bound is greater than its upper bound, reading both rangefrom and
 * rangeto from the same record.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusPFldRange extends MboValueAdapter
{
  public PlusPFldRange(MboValue mbv) throws MXException
  {
    super(mbv);
  }

  public void validate() throws MXException, RemoteException
  {
    MboRemote rsreq = getMboValue().getMbo();
    double rangefrom = rsreq.getDouble("rangefrom");
    double rangeto = rsreq.getDouble("rangeto");
    // The string forms are read so that an empty bound skips the comparison.
    String strrangefrom = rsreq.getString("rangefrom");
    String strrangeto = rsreq.getString("rangeto");
    // not null & not empty string
    if (strrangefrom.length() > 0 && strrangeto.length() > 0 && rangefrom > rangeto)
    {
      MXApplicationException ex = new MXApplicationException("pluspservprov", "itAssetsRange");
      throw ex;
    }
  }
}
