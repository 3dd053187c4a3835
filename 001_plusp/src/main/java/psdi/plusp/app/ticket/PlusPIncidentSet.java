/*
 * Incident set whose every created record is a PlusPIncident, so records loaded through it carry
 * that class's PlusPTicketUtil behaviour.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.IncidentSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPIncidentSet extends IncidentSet implements PlusPTicketSetRemote
{

   public PlusPIncidentSet(MboServerInterface ms) throws MXException, RemoteException
   {
      super(ms);

   }

   protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
   {
      return new PlusPIncident(ms);
   }

}
