/* Stand-in for the host platform's remote view of a action. */
package psdi.common.action;

import psdi.mbo.MboRemote;

public interface ActionRemote extends MboRemote
{
}
