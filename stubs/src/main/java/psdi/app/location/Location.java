/* Stand-in for the host platform's location object. */
package psdi.app.location;

import psdi.util.MXException;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboRemote;
import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.Mbo;

public class Location extends Mbo implements LocationRemote
{
    public Location(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    protected boolean isDuplicated;

    /* A copy of this location, marked as made by duplication. */
    public MboRemote duplicate() throws MXException, RemoteException
    {
        Location copy = (Location) super.duplicate();
        copy.isDuplicated = true;
        return copy;
    }

    /* The parent locations of this location in the location hierarchy. */
    public MboSetRemote getParents() throws MXException, RemoteException
    {
        return getMboSet("$parents", "LOCATIONS",
                "siteid = :siteid and location in (select parent from lochierarchy where location = :location and siteid = :siteid)");
    }

    /* The number of an asset at this location, or null. */
    public String getAssetForLocation() throws MXException, RemoteException
    {
        MboRemote asset = getMboSet("$locasset", "ASSET", "location = :location and siteid = :siteid").getMbo(0);
        return asset == null ? null : asset.getString("assetnum");
    }
}
