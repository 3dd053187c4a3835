/* Stand-in for the host platform's incident ticket object. */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;

public class Incident extends Ticket
{
    public Incident(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
