package psdi.plusp.webclient.beans.pluspcust;

import java.rmi.RemoteException;

import psdi.plusp.app.pluspcust.PlusPCustomerRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 *
 *
 *         This bean is designed to populate the response plan set associated to the Customer.
 *
 */
public class PlusPSelectRPBean extends DataBean
{
  public PlusPSelectRPBean()
  {
    super();
  }

  /**
   * Copies the chosen response plans onto the current customer, then reloads the parent table so
   * the new rows appear.
   */
  public int execute() throws psdi.util.MXException, RemoteException
  {
    PlusPCustomerRemote customer = (PlusPCustomerRemote) app.getAppBean().getMbo();
    if (getMboSet().isBasedOn("SLA"))
      customer.copySLA(getMboSet());
    else
      customer.copyRPToCustRP(getMboSet());
    parent.reloadTable();
    return 1;
  }

}
