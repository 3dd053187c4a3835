/*
 * Unlocks four log fields on every customer log record once the bean has set itself up: type,
 * description, its long description and contact.
 */
package psdi.plusp.webclient.beans.pluspcust;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plusp.app.pluspcust.PlusPCustomerLogRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusPCustomerLogBean extends DataBean
{
  /**
   * This initialize method makes fields writable.
   *
   */
  protected void initialize() throws MXException, RemoteException
  {
    // The superclass must initialize the set first, so that getMboSet and count can walk it.
    super.initialize();
    MboSetRemote mboset = null;
    PlusPCustomerLogRemote customerLogMbo = null;
    String[] fieldsWritable = {"type", "description", "description_longdescription", "contact"};
    try {
         mboset = getMboSet();
         int mbosetCount = mboset.count();
         for(int i=0;i<mbosetCount;i++)
         {
            customerLogMbo = (PlusPCustomerLogRemote)mboset.getMbo(i);
            if(customerLogMbo != null)
            {
               customerLogMbo.makeFieldsWritable(fieldsWritable);
            }
         }
      } catch(RemoteException e2)
      {
         // Errors are printed and swallowed, so the bean still opens even if some rows stay
         // read-only.
         e2.printStackTrace();
      } catch(MXException e2)
      {
         e2.printStackTrace();
      }

  }

}
