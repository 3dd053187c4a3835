/* Stand-in for the host platform's remote view of a ticket (base of service requests, incidents and problems). */
package psdi.app.ticket;

import psdi.util.MXException;
import java.rmi.RemoteException;
import psdi.mbo.StatefulMboRemote;

public interface TicketRemote extends StatefulMboRemote
{
    void applyTemplate(TKTemplateRemote template) throws MXException, RemoteException;

    boolean isTicketInEditHist() throws MXException, RemoteException;
}
