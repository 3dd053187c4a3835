/* Stand-in for the host platform's remote view of a tool transaction. */
package psdi.app.tool;

import psdi.mbo.MboRemote;

public interface ToolTransRemote extends MboRemote
{
}
