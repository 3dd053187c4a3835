/*
 * Site field that maps a looked-up siteid onto the ticket's siteid. On initialization it sets flag
 * 7 on the field from whether the ticket's PlusPPriceSched is non-empty.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.FldTkSiteId;
import psdi.app.ticket.TicketRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusPFldTicketSiteId extends FldTkSiteId
{
   public PlusPFldTicketSiteId(MboValue mbv) throws MXException, RemoteException
   {
      super(mbv);

      String[] targetKey = { "siteid" };
      String[] sourceKey = { "siteid" };

      setLookupKeyMapInOrder(targetKey, sourceKey);

   }

   public void initValue() throws MXException, RemoteException
   {
      super.initValue();

      MboValue mv = getMboValue();
      TicketRemote tkt = (TicketRemote) mv.getMbo();

      // A blank schedule gives false, so the flag is actively cleared, not just left unset, when
      // no schedule exists.
      boolean doesPriceScheduleExist = !(tkt.getString("PlusPPriceSched").equalsIgnoreCase(""));

      // site is read-only once a price schedule is set
      mv.setFlag(7L, doesPriceScheduleExist);
   }

}
