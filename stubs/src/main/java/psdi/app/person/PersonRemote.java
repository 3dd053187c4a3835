/* Stand-in for the host platform's remote view of a person. */
package psdi.app.person;

import psdi.mbo.MboRemote;

public interface PersonRemote extends MboRemote
{
}
