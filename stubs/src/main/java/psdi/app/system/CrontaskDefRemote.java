/* Stand-in for the host platform's remote view of a CrontaskDef. */
package psdi.app.system;

import psdi.mbo.MboRemote;

public interface CrontaskDefRemote extends MboRemote
{
}
