/* Stand-in for the host platform's remote view of a set of SLAContract objects. */
package psdi.app.sla;

import psdi.mbo.MboSetRemote;

public interface SLAContractSetRemote extends MboSetRemote
{
}
