/* Stand-in for the host platform's remote view of a MasterView. */
package psdi.app.contract.master;

import psdi.mbo.MboRemote;

public interface MasterViewRemote extends MboRemote
{
}
