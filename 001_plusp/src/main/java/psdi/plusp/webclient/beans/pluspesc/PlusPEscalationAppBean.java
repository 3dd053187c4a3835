/*
 * Escalation application bean that adds an external escalation action and presets a pluspondemand
 * filter on the results list at startup.
 */
package psdi.plusp.webclient.beans.pluspesc;

import java.rmi.RemoteException;

import psdi.plusp.app.escalation.PlusPEscalationRemote;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.beans.escalation.EscalationAppBean;
import psdi.webclient.system.beans.DataBean;

public class PlusPEscalationAppBean extends EscalationAppBean
{
  public PlusPEscalationAppBean()
  {
  }

  public int PLUSPEDESC() throws psdi.util.MXException, java.rmi.RemoteException
  {
    PlusPEscalationRemote pplSrvReq = (psdi.plusp.app.escalation.PlusPEscalationRemote) getMbo();
    pplSrvReq.externalEscalation();
    // After the server-side call, the bean signals a structure change, reloads its table and
    // queues a page refresh.
    structureChangedEvent(this);
    refreshTable();
    sessionContext.queueRefreshEvent();
    return 1;
  }

  public void initializeApp() throws MXException, RemoteException
  {
    // The filter is skipped in app-link mode. reset reruns the results query with the new QBE
    // value before the standard setup runs.
    if (!app.inAppLinkMode())
    {
      DataBean resultsBean = app.getResultsBean();
      MXSession mxsession = sessionContext.getMXSession();
      String pondemand = MXFormat.getDisplayNoValue(mxsession.getLocale());
      resultsBean.setQbe("pluspondemand", pondemand);
      resultsBean.reset();
    }
    super.initializeApp();
  }

}
