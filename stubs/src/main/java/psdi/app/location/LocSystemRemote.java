/* Stand-in for the host platform's remote view of a location system. */
package psdi.app.location;

import psdi.mbo.MboRemote;

public interface LocSystemRemote extends MboRemote
{
}
