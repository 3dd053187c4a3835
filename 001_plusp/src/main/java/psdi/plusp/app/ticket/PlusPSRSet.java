/*
 * Service request set that creates each record as a PlusPSR, so requests loaded through it get
 * that class's PlusPTicketUtil behaviour.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.SRSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPSRSet extends SRSet implements PlusPTicketSetRemote
{

   public PlusPSRSet(MboServerInterface ms) throws MXException, RemoteException
   {
      super(ms);
   }

   protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
   {
      return new PlusPSR(ms);
   }

}
