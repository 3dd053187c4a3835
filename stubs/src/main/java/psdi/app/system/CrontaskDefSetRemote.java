/* Stand-in for the host platform's remote view of a set of CrontaskDef objects. */
package psdi.app.system;

import psdi.mbo.MboSetRemote;

public interface CrontaskDefSetRemote extends MboSetRemote
{
}
