/* Stand-in for the host platform's remote view of a set of Ticket objects. */
package psdi.app.ticket;

import psdi.mbo.MboSetRemote;

public interface TicketSetRemote extends MboSetRemote
{
}
