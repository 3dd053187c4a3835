/* Stand-in for the host platform's remote view of a set of Action objects. */
package psdi.common.action;

import psdi.mbo.MboSetRemote;

public interface ActionSetRemote extends MboSetRemote
{
}
