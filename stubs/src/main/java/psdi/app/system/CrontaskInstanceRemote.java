/* Stand-in for the host platform's remote view of a CrontaskInstance. */
package psdi.app.system;

import psdi.mbo.MboRemote;

public interface CrontaskInstanceRemote extends MboRemote
{
}
