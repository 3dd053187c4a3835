/*
 * Validates the field against PLUSPAGREEMENT records, matched to the current record by customer
 * and orgid.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldRSAgreement extends MAXTableDomain
{

  public PlusPFldRSAgreement(MboValue mbv) throws MXException
  {
    super(mbv);

    setRelationship("PLUSPAGREEMENT", "");

    String[] sourcekey = new String[] { "customer", "orgid" };
    String[] mbvkey = new String[] { "customer", "orgid" };

    // The two arrays pair up by position, so customer maps to customer and orgid to orgid.
    setLookupKeyMapInOrder(sourcekey, mbvkey);
  }

  public void validate() throws MXException, RemoteException
  {
    super.validate();

  }

}
