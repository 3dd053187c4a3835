/* Stand-in for the host platform's remote view of a LaborView. */
package psdi.app.contract.labor;

import psdi.mbo.MboRemote;

public interface LaborViewRemote extends MboRemote
{
}
