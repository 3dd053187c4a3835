package psdi.plusp.webclient.beans.plusploc;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * <p>This class is used to check if toggledelete of the PLUSPSA set satisfies 
 * the following condition:
 * If records are more than 1 then user cannot delete the responsible customer.
 * For any other case it should call the normal execute event.</p>
 */
public class PlusPAssociateCustomersBean extends DataBean
{
  public PlusPAssociateCustomersBean()
  {
  }

  /**
   * This method is used to check if toggledelete of the PLUSPSA set satisfies 
   * the following condition:
   * If records are more than 1 then user cannot delete the responsible customer.
   * For any other case it should call the normal execute event.
   */
  public int toggledeleterow() throws MXException
  {
    
    WebClientEvent event;
    event = sessionContext.getCurrentEvent();

    try {
          int row = getRowIndexFromEvent(event);
          MboRemote mbo = getMbo(row);
               
          if(mbo != null)
          {
               MboSetRemote mboSetRemote = null;
               
               mboSetRemote = mbo.getThisMboSet();
               
               // With exactly one row the responsible customer may be removed; an empty set also
               // passes this test.
               if(mboSetRemote.count() != 1)
               {
                    if(mbo.getBoolean("responsible") == true)
                    { 
                       throw new MXApplicationException("pluspservprov", "locationResponsible");            
                    } 
               }
          }
        } catch(RemoteException e1)
        {
           handleRemoteException(e1);
        }
       // Also reached after a remote error is handled, so the toggle still runs then.
       int ret = super.toggledeleterow();
       return ret;
  }
}
