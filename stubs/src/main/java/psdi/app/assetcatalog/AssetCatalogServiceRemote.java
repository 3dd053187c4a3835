/* Stand-in for the host platform's classification service. */
package psdi.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

public interface AssetCatalogServiceRemote extends AppServiceRemote
{
    MboRemote getClassStructureFromPath(UserInfo userInfo, String path) throws MXException, RemoteException;
}
