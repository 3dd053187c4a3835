/* Stand-in for the host platform's remote view of a work order. */
package psdi.app.workorder;

import psdi.util.MXException;
import psdi.mbo.MboRemote;
import java.rmi.RemoteException;
import psdi.mbo.StatefulMboRemote;

/**
 * Adds only five work order methods to StatefulMboRemote.
 */
public interface WORemote extends StatefulMboRemote
{
    MboRemote getWoFromCombined(String wonum) throws MXException, RemoteException;

    boolean isApproved() throws MXException, RemoteException;

    boolean isWOInEditHist() throws MXException, RemoteException;

    String getWOClassDescription(WORemote wo) throws MXException, RemoteException;

    void incrActToolCost(double cost, boolean outside) throws MXException, RemoteException;
}
