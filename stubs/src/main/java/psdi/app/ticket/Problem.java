/* Stand-in for the host platform's problem ticket object. */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;

public class Problem extends Ticket
{
    public Problem(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}
