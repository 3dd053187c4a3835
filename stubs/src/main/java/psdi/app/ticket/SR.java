/* Stand-in for the host platform's service request ticket object. */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;

public class SR extends Ticket
{
    public SR(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
