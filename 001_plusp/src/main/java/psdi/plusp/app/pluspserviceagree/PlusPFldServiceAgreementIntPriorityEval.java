/*
 * Supplies the operator list for an internal priority condition and clears the paired
 * intPriorityValue whenever the operator changes. For an SLA or price schedule owner whose
 * objectName is not SR, INCIDENT or PROBLEM, the list leaves out operators that do not compare
 * numbers.
 */
package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.plusp.app.pluspcustagree.PlusPPriceSchedRemote;
import psdi.plusp.app.sla.PlusPSLARemote;
import psdi.util.MXException;

public class PlusPFldServiceAgreementIntPriorityEval extends SynonymDomain
{

  /**
   * Uppercase object names whose conditions keep every operator in the list.
   */
  Collection collection = new ArrayList();

  public PlusPFldServiceAgreementIntPriorityEval(MboValue mv)
  {
    super(mv);

    collection.add("SR");
    collection.add("INCIDENT");
    collection.add("PROBLEM");
  }

  public void action() throws MXException, RemoteException
  {
    MboValue mv = this.getMboValue();
    Mbo mbo = mv.getMbo();
    mbo.setValue("intPriorityValue", (String) null, 11L);
  }

  public MboSetRemote getList() throws MXException, RemoteException
  {
    MboSetRemote mboSet = super.getList();
    // Clearing the where clause and resetting undoes the filter an earlier call may have applied,
    // so each call starts from the full list.
    mboSet.setWhere("");
    mboSet.reset();

    MboRemote mbo = mboSet.getOwner();
    if (mbo != null
        && (mbo instanceof PlusPSLARemote || mbo instanceof PlusPPriceSchedRemote))
    {
      // The name is trimmed and uppercased so that, e.g., " incident" matches INCIDENT.
      String objectName = mbo.getString("objectName").trim().toUpperCase();
      if (!collection.contains(objectName))
        removeOptionsNotDealWithNumbers(mboSet);
    }

    return mboSet;
  }

  /**
   * Exclude the operations which we do not want to deal with numbers.
   * Example "Exists", "Like" etc.
   */
  private void removeOptionsNotDealWithNumbers(MboSetRemote mboSet) throws RemoteException, MXException
  {
    // The filter is on the internal maxvalue column, and these seven operators are dropped.
    String whereClause = "maxvalue not in ('EXISTS', 'ISNOTNULL', 'ISNULL', 'LIKE', 'NONE', 'NOTEXISTS', 'NOTLIKE')";
    mboSet.setWhere(whereClause);
    mboSet.reset();
  }
}
