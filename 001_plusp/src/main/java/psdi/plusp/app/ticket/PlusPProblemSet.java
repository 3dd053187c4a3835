/*
 * Problem set that builds every record as a PlusPProblem, so problems loaded through it use that
 * class's PlusPTicketUtil-based behaviour.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.ProblemSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusPProblemSet extends ProblemSet implements PlusPTicketSetRemote
{

   public PlusPProblemSet(MboServerInterface ms) throws MXException, RemoteException
   {
      super(ms);

   }

   protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
   {
      return new PlusPProblem(ms);
   }

}
