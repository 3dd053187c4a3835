/* Stand-in for the host platform's remote view of a action group member. */
package psdi.common.action;

import psdi.mbo.MboRemote;

public interface ActionGroupRemote extends MboRemote
{
}
