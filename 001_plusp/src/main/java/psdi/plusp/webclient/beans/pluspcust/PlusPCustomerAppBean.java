/*
 * Customer application bean that adds no behavior of its own; initializeApp only defers to the
 * standard AppBean setup.
 */
package psdi.plusp.webclient.beans.pluspcust;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;

public class PlusPCustomerAppBean extends AppBean
{

  public PlusPCustomerAppBean()
  {
    super();
  }

  public void initializeApp() throws MXException, RemoteException
  {
    super.initializeApp();
  }

}
