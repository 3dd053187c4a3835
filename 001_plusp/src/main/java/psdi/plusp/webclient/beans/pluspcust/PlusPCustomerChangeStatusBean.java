package psdi.plusp.webclient.beans.pluspcust;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPCustomerChangeStatusBean extends DataBean
{
  public PlusPCustomerChangeStatusBean()
  {
  }

  /**
   * Override the Execute Method so we can handle the functions.
   *
   * @exception  java.rmi.RemoteException  A RemoteException from the server.
   * @exception  psdi.util.MXException     Any MXException for errors.
   */
  public synchronized int execute() throws MXException, RemoteException
  {

    StatefulMboRemote remy = null;
    if (app.onListTab() &&
      app.getResultsBean().hasRecordsForAction())
    {
      Vector selected = app.getResultsBean().getSelection();
      for (int x = 0; x < selected.size(); x++)
      {
        try
        {
          remy = (StatefulMboRemote) selected.elementAt(x);
          remy.changeMaxStatus(getString("status"), getDate("ChangeDate"), getString("memo"));  
        }
        catch (MXException e)
        {
          // records whose status cannot be changed are skipped
        }
      }
      // Only the last record touched is passed to save; the application save below runs even when
      // nothing was selected.
      if (remy != null)
      {
        save(remy);
      }
    }
    app.getAppBean().save();
    sessionContext.queueRefreshEvent();
    return 1;

  }

}
