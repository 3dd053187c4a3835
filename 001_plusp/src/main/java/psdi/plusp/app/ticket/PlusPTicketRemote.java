/*
 * Extends the base ticket remote interface with eight more methods callable over RMI. Each one
 * declares RemoteException, and every one except resetAddressUserInput also declares MXException,
 * so callers must handle both kinds of failure.
 */
package psdi.plusp.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.TicketRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface shared by the service request, incident and problem record classes.
 */
public interface PlusPTicketRemote extends TicketRemote
{
    public boolean warnAssociatedWithBillBatch() throws RemoteException, MXException;

    public void modifyLocation() throws RemoteException, MXException;

    public void resetAddressUserInput() throws RemoteException;

    /**
     * The price schedule is typed only as MboRemote, so the compiler does not check what kind of
     * record is passed in.
     */
    public void recalculatePrices(MboRemote priceSched) throws RemoteException, MXException;

    public boolean isClosed() throws RemoteException, MXException;

    public boolean removePS() throws RemoteException, MXException;

    public void setStreetAddress() throws MXException, RemoteException;

    public void calculateTotals() throws MXException, RemoteException;
}
