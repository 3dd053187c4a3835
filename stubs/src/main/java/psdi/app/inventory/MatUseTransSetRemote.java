/* Stand-in for the host platform's remote view of a set of MatUseTrans objects. */
package psdi.app.inventory;

import psdi.mbo.MboSetRemote;

public interface MatUseTransSetRemote extends MboSetRemote
{
}
