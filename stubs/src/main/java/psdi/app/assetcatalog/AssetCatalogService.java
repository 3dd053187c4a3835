/* Stand-in for the host platform's classification service: finds a classification by its hierarchy path. */
package psdi.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

public class AssetCatalogService extends AppService implements AssetCatalogServiceRemote
{
    public AssetCatalogService(MXServer mxServer) throws RemoteException
    {
        super(mxServer);
    }

    public MboRemote getClassStructureFromPath(UserInfo userInfo, String path) throws MXException, RemoteException
    {
        MboSetRemote set = getMXServer().getMboSet("CLASSSTRUCTURE", userInfo);
        SqlFormat sf = new SqlFormat(userInfo, "hierarchypath = :1");
        sf.setObject(1, "CLASSSTRUCTURE", "hierarchypath", path);
        set.setWhere(sf.format());
        return set.getMbo(0);
    }
}
