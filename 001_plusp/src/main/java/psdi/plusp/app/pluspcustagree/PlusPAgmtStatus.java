/*
 * Status history row for an agreement. add copies the status date, status, agreement, revision
 * number and org from the owning stateful record. It sets the memo to a single space for a draft
 * at revision 0, then sets flag 7 on the four fields in alwaysReadOnly.
 */
package psdi.plusp.app.pluspcustagree;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * Class: Maximo Contract Status Table specific functionality<br>
 */
public class PlusPAgmtStatus extends Mbo
  implements PlusPAgmtStatusRemote
{
	private static final String [] alwaysReadOnly = { "AGREEMENT", "STATUSDATE", "STATUS", "REVISIONNUM"};
  /**
   * Constructor for <code>PlusPAgmtStatus</code> object.
   * @param ms MboSet object
   * 
   * @throws MXException
   * @throws RemoteException
   */
  public PlusPAgmtStatus(MboSet ms) throws MXException, RemoteException
  {
      super(ms);
  }

  /**
   * Set some default information.
   */
  public void add() throws MXException, RemoteException
  {
    super.add();
    // The owner must be a stateful record, since getInternalStatus is called on it below.
    StatefulMboRemote aPlusPAgmtStatus = (StatefulMboRemote)this.getOwner();
    
    this.setValue("STATUSDATE", aPlusPAgmtStatus.getDate("statusdate"), 11L);
    this.setValue("STATUS", aPlusPAgmtStatus.getString("status"), 11L);
    this.setValue("AGREEMENT", aPlusPAgmtStatus.getString("AGREEMENT"), 11L);

    int revision  = aPlusPAgmtStatus.getInt("revisionnum");
    this.setValue("revisionnum", revision, 11L);
    this.setValue("orgid", aPlusPAgmtStatus.getString("orgid"), 11L);
    String intStatus = aPlusPAgmtStatus.getInternalStatus();
    // For example, an owner in draft at revision 0 gets memo " "; any other status or revision
    // leaves the memo at its default.
    if ( intStatus.equalsIgnoreCase("draft") && revision == 0)
    {
    	this.setValue("memo", " ", 11L);
    }
        
    setFieldFlag(alwaysReadOnly, 7L, true);
  }
}
