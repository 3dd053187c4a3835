/* Stand-in for the host platform's remote view of a set of CrontaskInstance objects. */
package psdi.app.system;

import psdi.mbo.MboSetRemote;

public interface CrontaskInstanceSetRemote extends MboSetRemote
{
}
