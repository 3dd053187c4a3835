package psdi.plusp.app.ticket;

import psdi.app.ticket.TicketSetRemote;

/**
 * Remote interface shared by the service request, incident and problem set classes.
 */
public interface PlusPTicketSetRemote extends TicketSetRemote
{
}
