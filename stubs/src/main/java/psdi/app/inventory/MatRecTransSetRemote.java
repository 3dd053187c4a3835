/* Stand-in for the host platform's remote view of a set of MatRecTrans objects. */
package psdi.app.inventory;

import psdi.mbo.MboSetRemote;

public interface MatRecTransSetRemote extends MboSetRemote
{
}
