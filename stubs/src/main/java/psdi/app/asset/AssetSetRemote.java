/* Stand-in for the host platform's remote view of a set of Asset objects. */
package psdi.app.asset;

import psdi.mbo.MboSetRemote;

public interface AssetSetRemote extends MboSetRemote
{
}
