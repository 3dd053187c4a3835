/* Stand-in for the host platform's remote view of a location. */
package psdi.app.location;

import psdi.util.MXException;
import java.rmi.RemoteException;
import psdi.mbo.MboRemote;

public interface LocationRemote extends MboRemote
{
    String getAssetForLocation() throws MXException, RemoteException;
}
