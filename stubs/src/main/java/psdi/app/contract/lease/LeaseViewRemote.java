/* Stand-in for the host platform's remote view of a LeaseView. */
package psdi.app.contract.lease;

import psdi.mbo.MboRemote;

public interface LeaseViewRemote extends MboRemote
{
}
