/*
 * Removes repeated SLA numbers from the bean's rows before saving. execute runs initializeRow and
 * then saves through the parent bean. initializeRow uses checkDupSLA to find slanum values held by
 * more than one row, then keeps the first row with each value and deletes the rest.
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
 *         This bean is designed to delete dup SLA Number created by WEBClient
 *
 */
public class PlusPCustAssociateSLABean extends DataBean
{
  public PlusPCustAssociateSLABean()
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
    String slanum = null;

    ArrayList slanumArray = new ArrayList();
    int arrayCount = 0;

    // A value shared by n rows is added n times, so rows S1, S2, S1 give the list [S1, S1].
    for (int i = 0; i < obj.count(); i++)
    {
      remote = obj.getMbo(i);
      slanum = checkDupSLA(obj, remote.getString("slanum"));
      if (slanum != null)
      {
        slanumArray.add(slanum);
      }
    }

    for (int j = 0; j < slanumArray.size(); j++)
    {
      int secondTime = 0;
      for (int k = 0; k < obj.count(); k++)
      {
        remote = obj.getMbo(k);
        if (slanumArray.get(j).toString().equals(remote.getString("slanum")))
        {
          secondTime++;
        }

        // secondTime counts matches in row order, so only the first row with the value survives;
        // for rows S1, S2, S1, row 2 is deleted.
        if (((slanumArray.get(j).toString().equals(remote.getString("slanum"))) && (secondTime > 1)))
        {
          remote.delete();
        }

      }

    }

  }

  /*
   * check whether a duplicate SLA Name has been entered by the end user.
   */
  private String checkDupSLA(MboSetRemote obj, String slanum) throws psdi.util.MXException, RemoteException
  {
    MboRemote remote = null;
    String buff = null;
    int cnt = 0;

    // The checked row counts itself, so a value held by a single row returns null; the scan stops
    // once a second match is seen.
    for (int i = 0; i < obj.count(); i++)
    {
      remote = obj.getMbo(i);
      if (slanum.equals(remote.getString("slanum")))
      {
        cnt++;
      }
      if (cnt > 1)
      {
        buff = slanum;
        break;
      }
    }

    return buff;
  }

}
