/*
 * Runs the inherited address-change detection first, then passes the owning ticket and the new
 * geocode to PlusPTicketUtil.updateTicketChildrenInformation under GEOCODE.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldTicketGeoCode extends PlusPFldServiceAddress
{
   public PlusPFldTicketGeoCode(MboValue mbv)
   {
      super(mbv);
   }

   public void action() throws MXException, java.rmi.RemoteException
   {
      super.action();
      MboRemote ticket= getMboValue().getMbo();

      PlusPTicketUtil.updateTicketChildrenInformation(ticket, "GEOCODE", getMboValue().getString());
   }
}
