/* Stand-in for the host platform's remote view of a set of SLACommitments objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface SLACommitmentsSetRemote extends MboSetRemote
{
}
