/*
 * Removes repeated response plans from the bean's rows before saving. execute runs initializeRow
 * and then saves through the parent bean. initializeRow uses checkDupSLA to find values held by
 * more than one row, then keeps the first row with each such value and deletes the later ones.
 */
package psdi.plusp.webclient.beans.pluspcust;

import java.rmi.RemoteException;
import java.util.ArrayList;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 *
 *
 *         This bean is designed to delete dup Respone Plan Number created by WEBClient
 *
 */
public class PlusPCustAssociateRPBean extends DataBean
{
  public PlusPCustAssociateRPBean()
  {
    super();
  }

  public int execute() throws psdi.util.MXException, RemoteException
  {
    initializeRow();
    parent.save();
    return 1;
  }

  public void initializeRow() throws psdi.util.MXException, RemoteException
  {

    MboSetRemote obj = super.getMboSetRemote();
    MboRemote remote = null;
    String rpnum = null;

    ArrayList rpnumArray = new ArrayList();
    int arrayCount = 0;

    // A value shared by n rows is added n times, so rows A, B, A, A give the list [A, A, A].
    for (int i = 0; i < obj.count(); i++)
    {
      remote = obj.getMbo(i);
      rpnum = checkDupSLA(obj, remote.getString("responseplan"));
      if (rpnum != null)
      {
        rpnumArray.add(rpnum);
      }
    }

    for (int j = 0; j < rpnumArray.size(); j++)
    {
      int secondTime = 0;
      for (int k = 0; k < obj.count(); k++)
      {
        remote = obj.getMbo(k);
        if (rpnumArray.get(j).toString().equals(remote.getString("responseplan")))
        {
          secondTime++;
        }

        // secondTime counts matches in row order, so the first matching row survives and later
        // ones are deleted; for rows A, B, A, A, rows 2 and 3 are deleted.
        if (((rpnumArray.get(j).toString().equals(remote.getString("responseplan"))) && (secondTime > 1)))
        {
          remote.delete();
        }

      }

    }

  }

  /*
   * check whether a duplicate response plan has been entered by the end user.
   */
  private String checkDupSLA(MboSetRemote obj, String rpnum) throws psdi.util.MXException, RemoteException
  {
    MboRemote remote = null;
    String buff = null;
    int cnt = 0;

    // The row being checked counts itself, so a value held by one row returns null; the scan stops
    // at the second match.
    for (int i = 0; i < obj.count(); i++)
    {
      remote = obj.getMbo(i);
      if (rpnum.equals(remote.getString("responseplan")))
      {
        cnt++;
      }
      if (cnt > 1)
      {
        buff = rpnum;
        break;
      }
    }

    return buff;
  }

}
