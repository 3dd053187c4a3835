/* Stand-in for the host platform's remote view of a set of LabTrans objects. */
package psdi.app.labor;

import psdi.mbo.MboSetRemote;

public interface LabTransSetRemote extends MboSetRemote
{
}
