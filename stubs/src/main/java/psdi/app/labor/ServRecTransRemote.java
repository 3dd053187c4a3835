/* Stand-in for the host platform's remote view of a service receipt transaction. */
package psdi.app.labor;

import psdi.mbo.MboRemote;

public interface ServRecTransRemote extends MboRemote
{
}
