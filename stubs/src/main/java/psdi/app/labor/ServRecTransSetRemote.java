/* Stand-in for the host platform's remote view of a set of ServRecTrans objects. */
package psdi.app.labor;

import psdi.mbo.MboSetRemote;

public interface ServRecTransSetRemote extends MboSetRemote
{
}
