/* Stand-in for the host platform's set of asset objects. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;

public class AssetSet extends MboSet implements AssetSetRemote
{
    public AssetSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }
}
