/*
 * After the inherited action, hands the owning ticket and its new customer PO number to
 * PlusPTicketUtil.updateTicketChildrenInformation under the CUSTPONUM attribute name.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusPFldTicketCustPoNum extends MboValueAdapter
{
   public PlusPFldTicketCustPoNum(MboValue mbv)
   {
      super(mbv);
   }

   public void action() throws MXException, java.rmi.RemoteException
   {
      super.action();
      MboRemote ticket= getMboValue().getMbo();

      PlusPTicketUtil.updateTicketChildrenInformation(ticket, "CUSTPONUM", getMboValue().getString());
   }
}
